/*
 * Holds the event type names as static constants, each built at class initialization by calling
 * one of two helpers in turn: odd-numbered constants use ByteOrderUtil.flipStringBits,
 * even-numbered ones ListInvestPowerFiveTextItem.decodeText. Because the initializers are method
 * calls, the values are not compile-time constants, so they are not inlined into callers, and
 * first use of any field runs all nineteen calls.
 */
package co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus;

import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerFiveTextItem;

import wings.codec.ByteOrderUtil;

public class EventDefine {
    public static final String EVENT_01 = ByteOrderUtil.flipStringBits("");
    public static final String EVENT_02 = ListInvestPowerFiveTextItem.decodeText("");
    public static final String EVENT_03 = ByteOrderUtil.flipStringBits("");
    public static final String EVENT_04 = ListInvestPowerFiveTextItem.decodeText("");
    public static final String EVENT_05 = ByteOrderUtil.flipStringBits("");
    public static final String EVENT_06 = ListInvestPowerFiveTextItem.decodeText("");
    public static final String EVENT_07 = ByteOrderUtil.flipStringBits("");
    public static final String EVENT_08 = ListInvestPowerFiveTextItem.decodeText("");
    public static final String EVENT_09 = ByteOrderUtil.flipStringBits("");
    public static final String EVENT_10 = ListInvestPowerFiveTextItem.decodeText("");
    public static final String EVENT_11 = ByteOrderUtil.flipStringBits("");
    public static final String EVENT_12 = ListInvestPowerFiveTextItem.decodeText("");
    public static final String EVENT_13 = ByteOrderUtil.flipStringBits("");
    public static final String EVENT_14 = ListInvestPowerFiveTextItem.decodeText("");
    public static final String EVENT_15 = ByteOrderUtil.flipStringBits("");
    public static final String EVENT_16 = ListInvestPowerFiveTextItem.decodeText("");
    public static final String EVENT_17 = ByteOrderUtil.flipStringBits("");
    public static final String EVENT_18 = ListInvestPowerFiveTextItem.decodeText("");
    public static final String EVENT_19 = ByteOrderUtil.flipStringBits("");
}
