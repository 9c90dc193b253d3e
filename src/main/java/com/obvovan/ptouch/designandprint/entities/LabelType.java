package com.obvovan.ptouch.designandprint.entities;

/**
 * Enumeration of label type.
 * Value of Normal or Ribbon or Fabric or Flexible
 */
public enum LabelType {
    Normal {
        @Override
        public boolean isMatchLabelType(byte type) {
            // Normal is the fallback: any type byte not claimed by Fabric, Flexible or Ribbon
            // matches Normal, including its own value 1 and unknown bytes.
            return !LabelType.Fabric.isMatchLabelType(type) && !LabelType.Flexible.isMatchLabelType(type) && !LabelType.Ribbon.isMatchLabelType(type);
        }

        @Override
        public byte getValue() {
            return 1;
        }
    },
    Fabric {
        @Override
        public boolean isMatchLabelType(byte type) {
            return (type == getValue());
        }

        @Override
        public byte getValue() {
            return 4;
        }
    },
    Flexible {
        @Override
        public boolean isMatchLabelType(byte type) {
            return (type == getValue());
        }

        @Override
        public byte getValue() {
            return 20;
        }
    },
    Ribbon {
        @Override
        public boolean isMatchLabelType(byte type) {
            return (type == getValue());
        }

        @Override
        public byte getValue() {
            return 21;
        }
    };

    /**
     * Labels are determined by whether they match.
     *
     * @param type Paper Type
     * @return true: same type
     * false: not the same type
     */
    public abstract boolean isMatchLabelType(final byte type);

    /**
     * The byte code stored for each type; the three special types match only on this exact value.
     */
    public abstract byte getValue();
    public boolean isFabric(){
        return (this == Fabric);
    }
    public boolean isFlexible(){
        return (this == Flexible);
    }
    public boolean isRibbon(){ return (this == Ribbon); }
}
