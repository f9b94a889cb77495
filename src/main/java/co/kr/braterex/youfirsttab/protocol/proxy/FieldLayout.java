/*
 * Fixed packet layout of sixteen fields, each registered with FIELD_ZERO as its type argument.
 * initLayout adds them in one sequence, with second arguments mostly drawn from the named
 * constants plus one literal 40.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import app.net.PacketLayout;

public class FieldLayout extends PacketLayout {

    /**
     * Each FIELD_ constant holds the number in its name. initLayout uses them as plain numbers, so
     * changing one value changes every field that uses it.
     */
    public static final int FIELD_NINE = 9;
    public static final int FIELD_TWELVE = 12;
    public static final int FIELD_FOUR = 4;
    public static final int FIELD_FOURTEEN = 14;
    public static final int FIELD_FIVE = 5;
    public static final int FIELD_SEVEN = 7;
    public static final int FIELD_SIX = 6;
    public static final int FIELD_ONE = 1;
    public static final int FIELD_THREE = 3;
    public static final int FIELD_ELEVEN = 11;
    public static final int FIELD_THIRTEEN = 13;
    public static final int FIELD_EIGHT = 8;
    public static final int FIELD_TEN = 10;
    public static final int FIELD_FIFTEEN = 15;
    public static final int FIELD_ZERO = 0;
    public static final int FIELD_TWO = 2;

    @Override
    protected void initLayout() {
        // The sixteen calls run in this order. Their second arguments add up to 72: 9 + 40 + 1 + 2
        // + 2 + 1 + 1 + 1 + 1 + 2 + 1 + 4 + 4 + 1 + 1 + 1.
        addTyped(FIELD_ZERO, FIELD_NINE);
        addTyped(FIELD_ZERO, 40);
        addTyped(FIELD_ZERO, FIELD_ONE);
        addTyped(FIELD_ZERO, FIELD_TWO);
        addTyped(FIELD_ZERO, FIELD_TWO);
        addTyped(FIELD_ZERO, FIELD_ONE);
        addTyped(FIELD_ZERO, FIELD_ONE);
        addTyped(FIELD_ZERO, FIELD_ONE);
        addTyped(FIELD_ZERO, FIELD_ONE);
        addTyped(FIELD_ZERO, FIELD_TWO);
        addTyped(FIELD_ZERO, FIELD_ONE);
        addTyped(FIELD_ZERO, FIELD_FOUR);
        addTyped(FIELD_ZERO, FIELD_FOUR);
        addTyped(FIELD_ZERO, FIELD_ONE);
        addTyped(FIELD_ZERO, FIELD_ONE);
        addTyped(FIELD_ZERO, FIELD_ONE);
    }
}
