/* Stand-in for libdjgrid.so, a device library that can't be had here. Empty for now. */
