package com.elnerel.etrust.sdk;

public final class EmptyInsnList extends InsnList {


    /**
     * Shared instance with size 0.
     */
    public static final EmptyInsnList EMPTY_INSN_LIST = new EmptyInsnList(0);
    public static class CatchHandler {

        /**
         * the handler's address
         */
        public final int address;

        public final SourcePosition exceptionType;


        /**
         * Constructs an instance.
         *
         * @param address       &gt;= 0; the handler's address
         * @param exceptionType the source position
         */
        public CatchHandler(int address,
                            SourcePosition exceptionType) {
            super();

            // Negative addresses are rejected; exceptionType is stored without a null check.
            if (address < 0) {
                throw new IllegalArgumentException("address < 0");
            }

            this.address = address;
            this.exceptionType = exceptionType;
        }
    }


    /**
     * Constructs an instance.
     *
     * @param size  the size of this instance
     */
    public EmptyInsnList(int size) {
        // size is passed straight to InsnList.
        super(size);
    }
}
