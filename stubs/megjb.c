/* Stand-in for the game's native library megjb (loaded by MTPayApplication): an empty shared library. */
