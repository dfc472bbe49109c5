// Plain stand-in for Curios' SlotTypeMessage: a mod's request, sent over IMC, for a curio slot type.
package top.theillusivec4.curios.api;

public record SlotTypeMessage(String identifier, int size) {
    public static final String REGISTER_TYPE = "register_type";

    public static class Builder {
        private final String identifier;
        private int size = 1;

        public Builder(String identifier) {
            this.identifier = identifier;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public SlotTypeMessage build() {
            return new SlotTypeMessage(identifier, size);
        }
    }
}
