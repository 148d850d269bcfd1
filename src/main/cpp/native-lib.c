/* native-lib: MainActivity loads this library; it holds no function. */
