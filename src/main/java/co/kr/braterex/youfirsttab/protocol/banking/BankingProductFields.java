/*
 * Declares a flat layout of eighty-eight entries with no nested child; CODE_ZERO through CODE_87
 * give one constant per position in call order. Most entries repeat (0, 18): seventy-nine calls
 * pass 18 as the second argument, and twelve pass 14 as the first. The constructor only forwards a
 * required parent, so the calls in initLayout are the whole of the layout this class adds.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingProductFields extends PacketLayout {
    /**
     * The constants are plain consecutive integers with no link to the calls. If an entry is
     * inserted, removed or moved in initLayout, every later constant ends up naming a different
     * position than before.
     */
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;
    public static final int CODE_SIX = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
    public static final int CODE_25 = 25;
    public static final int CODE_26 = 26;
    public static final int CODE_27 = 27;
    public static final int CODE_28 = 28;
    public static final int CODE_29 = 29;
    public static final int CODE_30 = 30;
    public static final int CODE_31 = 31;
    public static final int CODE_32 = 32;
    public static final int CODE_33 = 33;
    public static final int CODE_34 = 34;
    public static final int CODE_35 = 35;
    public static final int CODE_36 = 36;
    public static final int CODE_37 = 37;
    public static final int CODE_38 = 38;
    public static final int CODE_39 = 39;
    public static final int CODE_40 = 40;
    public static final int CODE_41 = 41;
    public static final int CODE_42 = 42;
    public static final int CODE_43 = 43;
    public static final int CODE_44 = 44;
    public static final int CODE_45 = 45;
    public static final int CODE_46 = 46;
    public static final int CODE_47 = 47;
    public static final int CODE_48 = 48;
    public static final int CODE_49 = 49;
    public static final int CODE_50 = 50;
    public static final int CODE_51 = 51;
    public static final int CODE_52 = 52;
    public static final int CODE_53 = 53;
    public static final int CODE_54 = 54;
    public static final int CODE_55 = 55;
    public static final int CODE_56 = 56;
    public static final int CODE_57 = 57;
    public static final int CODE_58 = 58;
    public static final int CODE_59 = 59;
    public static final int CODE_60 = 60;
    public static final int CODE_61 = 61;
    public static final int CODE_62 = 62;
    public static final int CODE_63 = 63;
    public static final int CODE_64 = 64;
    public static final int CODE_65 = 65;
    public static final int CODE_66 = 66;
    public static final int CODE_67 = 67;
    public static final int CODE_68 = 68;
    public static final int CODE_69 = 69;
    public static final int CODE_70 = 70;
    public static final int CODE_71 = 71;
    public static final int CODE_72 = 72;
    public static final int CODE_73 = 73;
    public static final int CODE_74 = 74;
    public static final int CODE_75 = 75;
    public static final int CODE_76 = 76;
    public static final int CODE_77 = 77;
    public static final int CODE_78 = 78;
    public static final int CODE_79 = 79;
    public static final int CODE_80 = 80;
    public static final int CODE_81 = 81;
    public static final int CODE_82 = 82;
    public static final int CODE_83 = 83;
    public static final int CODE_84 = 84;
    public static final int CODE_85 = 85;
    public static final int CODE_86 = 86;
    public static final int CODE_87 = 87;

    /**
     * Once this constructor is declared, Java provides no no-argument form. This layout therefore
     * cannot be created by new BankingProductFields() the way nested children are created in
     * addChild calls elsewhere.
     */
    public BankingProductFields(PacketLayout parent) {
        super(parent);
    }

    /**
     * The second arguments total 1584: seventy-nine of 18, five of 15, two of 12, one of 10 and
     * one of 53.
     */
    @Override
    protected void initLayout() {
        // Position 0 is the only entry here with second argument 53, and it is one of the twelve
        // with first argument 14.
        addTyped(14, 53);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        // CODE_7 and CODE_8 are the only two entries that pass 12.
        addTyped(0, 12);
        addTyped(0, 12);
        // A run of forty-five (0, 18) entries starts here and ends at CODE_53, so it is easy to
        // miscount calls in this stretch. The (0, 15) call that follows is the marker for CODE_54.
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 15);
        addTyped(0, 18);
        addTyped(0, 18);
        // CODE_57 and CODE_58 pass 15, between the pairs of 18s at CODE_55 and CODE_56 and at
        // CODE_59 and CODE_60.
        addTyped(0, 15);
        addTyped(0, 15);
        addTyped(0, 18);
        addTyped(0, 18);
        // CODE_61 is the only entry that passes 10.
        addTyped(0, 10);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        // CODE_69 passes 15 and splits runs of seven and five (0, 18) entries.
        addTyped(0, 15);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        // These eleven consecutive (14, 18) entries, CODE_75 through CODE_85, are the only ones
        // besides position 0 with first argument 14.
        addTyped(14, 18);
        addTyped(14, 18);
        addTyped(14, 18);
        addTyped(14, 18);
        addTyped(14, 18);
        addTyped(14, 18);
        addTyped(14, 18);
        addTyped(14, 18);
        addTyped(14, 18);
        addTyped(14, 18);
        addTyped(14, 18);
        // The last two entries return to first argument 0: CODE_86 passes 15 and CODE_87, the
        // final position, passes 18.
        addTyped(0, 15);
        addTyped(0, 18);
    }
}
