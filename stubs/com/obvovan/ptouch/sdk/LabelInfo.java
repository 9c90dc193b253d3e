package com.obvovan.ptouch.sdk;

/**
 * Stand-in for the printer maker's SDK class LabelInfo: what the printer reports about the loaded
 * medium (tape type id, index of the label in the model's list, tape and ink colour), and the
 * label lists of each printer series.
 */
public class LabelInfo {
    public int labelType = 255;
    public int labelNameIndex = -1;
    public LabelColor labelColor = LabelColor.UNSUPPORT;
    public LabelColor labelFontColor = LabelColor.UNSUPPORT;

    /** PT media; the ordinal is the label's index in the printer's list (labelNameIndex) */
    public enum PT {
        W3_5(263),
        W6(257),
        W9(258),
        W12(259),
        W18(260),
        W24(261),
        W36(262),
        UNSUPPORT(255);

        private final int mId;

        PT(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }

        /** id of the label at the given index of the list */
        public static int getId(int ordinal) {
            return (ordinal >= 0 && ordinal < values().length) ? values()[ordinal].getId() : UNSUPPORT.getId();
        }

        public static PT valueFromID(int id) {
            for (PT label : values()) {
                if (label.getId() == id) {
                    return label;
                }
            }
            return UNSUPPORT;
        }
    }

    /** PT3 media; the ordinal is the label's index in the printer's list (labelNameIndex) */
    public enum PT3 {
        W3_5(263),
        W6(257),
        W9(258),
        W12(259),
        UNSUPPORT(255);

        private final int mId;

        PT3(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }

        /** id of the label at the given index of the list */
        public static int getId(int ordinal) {
            return (ordinal >= 0 && ordinal < values().length) ? values()[ordinal].getId() : UNSUPPORT.getId();
        }

        public static PT3 valueFromID(int id) {
            for (PT3 label : values()) {
                if (label.getId() == id) {
                    return label;
                }
            }
            return UNSUPPORT;
        }
    }

    /** QL700 media; the ordinal is the label's index in the printer's list (labelNameIndex) */
    public enum QL700 {
        W38(264),
        UNSUPPORT(255);

        private final int mId;

        QL700(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }

        /** id of the label at the given index of the list */
        public static int getId(int ordinal) {
            return (ordinal >= 0 && ordinal < values().length) ? values()[ordinal].getId() : UNSUPPORT.getId();
        }

        public static QL700 valueFromID(int id) {
            for (QL700 label : values()) {
                if (label.getId() == id) {
                    return label;
                }
            }
            return UNSUPPORT;
        }
    }

    /** QL1100 media; the ordinal is the label's index in the printer's list (labelNameIndex) */
    public enum QL1100 {
        W38(264),
        UNSUPPORT(255);

        private final int mId;

        QL1100(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }

        /** id of the label at the given index of the list */
        public static int getId(int ordinal) {
            return (ordinal >= 0 && ordinal < values().length) ? values()[ordinal].getId() : UNSUPPORT.getId();
        }

        public static QL1100 valueFromID(int id) {
            for (QL1100 label : values()) {
                if (label.getId() == id) {
                    return label;
                }
            }
            return UNSUPPORT;
        }
    }

    /** QL1115 media; the ordinal is the label's index in the printer's list (labelNameIndex) */
    public enum QL1115 {
        W38(264),
        UNSUPPORT(255);

        private final int mId;

        QL1115(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }

        /** id of the label at the given index of the list */
        public static int getId(int ordinal) {
            return (ordinal >= 0 && ordinal < values().length) ? values()[ordinal].getId() : UNSUPPORT.getId();
        }

        public static QL1115 valueFromID(int id) {
            for (QL1115 label : values()) {
                if (label.getId() == id) {
                    return label;
                }
            }
            return UNSUPPORT;
        }
    }

    /** colour of a tape or of its ink */
    public enum LabelColor {
        OTHERS(0),
        WHITE(1),
        RED(2),
        BLUE(3),
        BLACK(4),
        GOLD(5),
        CLEAR(6),
        YELLOW(7),
        GREEN(8),
        CLEAR_WHITE(9),
        GOLD_PREMIUM(10),
        SILVER_PREMIUM(11),
        MATTE_WHITE(12),
        MATTE_CLEAR(13),
        MATTE_SILVER(14),
        SATIN_GOLD(15),
        SATIN_SILVER(16),
        FABRIC_PINK(17),
        FABRIC_BLUE(18),
        FABRIC_YELLOW(19),
        PASTEL_PURPLE(20),
        BLUE_WHITE(21),
        RED_WHITE(22),
        FLUORESCENT_ORANGE(23),
        FLUORESCENT_YELLOW(24),
        BERRY_PINK(25),
        LIGHT_GRAY(26),
        LIME_GREEN(27),
        WINE_RED(28),
        NAVY_BLUE(29),
        TUBE_WHITE(30),
        SELF_WHITE(31),
        FLEXIBLE_WHITE(32),
        FLEXIBLE_YELLOW(33),
        STENCIL(34),
        MINT_SATIN(35),
        LIGHTBLUE_SATIN(36),
        SILVER_SATIN(37),
        UNSUPPORT(255);

        private final int mId;

        LabelColor(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }

        public static LabelColor valueFromID(int id) {
            for (LabelColor color : values()) {
                if (color.getId() == id) {
                    return color;
                }
            }
            return UNSUPPORT;
        }
    }
}
