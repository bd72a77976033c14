/*
 * Numbers the display parts from preview and background through HOUR, MIN, SEC, the ten digits and
 * the colon, with value() giving a constant's number and valueOf(int) mapping a number back.
 */
package com.dorlebex.hitfitpro.core.device;

public enum DisplayElement {
    PREVIEW(1),
    BACKGROUND(2),
    HOUR(3),
    MIN(4),
    SEC(5),
    ZERO(6),
    ONE(7),
    TWO(8),
    THREE(9),
    FOUR(10),
    FIVE(11),
    SIX(12),
    SEVEN(13),
    EIGHT(14),
    NINE(15),
    COLON(16);

    private int value = 0;

    DisplayElement(int i) {
        this.value = i;
    }

    /**
     * Digits run from 6 to 15, so digit d has number d + 6; for example, SEVEN is 13. Any number
     * outside 1 to 16 returns PREVIEW instead of failing, so 0 and 17 both read back as PREVIEW.
     */
    public static DisplayElement valueOf(int type) {
        switch (type) {
            case 1:
                return PREVIEW;
            case 2:
                return BACKGROUND;
            case 3:
                return HOUR;
            case 4:
                return MIN;
            case 5:
                return SEC;
            case 6:
                return ZERO;
            case 7:
                return ONE;
            case 8:
                return TWO;
            case 9:
                return THREE;
            case 10:
                return FOUR;
            case 11:
                return FIVE;
            case 12:
                return SIX;
            case 13:
                return SEVEN;
            case 14:
                return EIGHT;
            case 15:
                return NINE;
            case 16:
                return COLON;
            default:
                return PREVIEW;
        }
    }

    public int value() {
        return this.value;
    }
}
