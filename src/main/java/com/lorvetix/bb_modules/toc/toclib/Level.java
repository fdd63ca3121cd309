/*
 * Integer constants for tree depths zero to ten; Root and Level0 both mean depth zero.
 */
package com.lorvetix.bb_modules.toc.toclib;

interface Level {
    int Root = 0;

    int Level0 = 0;
    int Level1 = 1;
    int Level2 = 2;
    int Level3 = 3;
    int Level4 = 4;
    int Level5 = 5;
    int Level6 = 6;
    int Level7 = 7;
    int Level8 = 8;
    int Level9 = 9;
    int Level10 = 10;
}
