/*
 * Represents a pseudo-instruction that copies each register in its list into consecutive registers
 * starting at 0, expanding lazily into real move instructions. ensureInstructions builds and
 * caches the moves, and getCodeSize and writeTo call it first. toHumanString rebuilds equivalent
 * moves without touching the cache.
 */
package com.elnerel.etrust.sdk;

/**
 * Pseudo-instruction that expands into a sequence of register moves.
 */
public final class InstructionSequence extends Instruction {
    /** null-ok; move instructions, built on first use */
    public BindingFactory[] instructions;

    public InstructionSequence(SourcePosition position, BindingScope registers) {
        super(DexOpcodes.SPECIAL_FORMAT, position, registers);
        // An empty register list is rejected, so the sequence always expands to at least one move.
        if (registers.size() == 0) {
            throw new IllegalArgumentException("registers.size() == 0");
        }
        
        instructions = null;
    }
    
    @Override
    public final Instruction subSequence(int start) {
        BindingScope list = registers.withOffset(start);
        return new InstructionSequence(position, list);
    }
    
    @Override
    public Instruction withRegisters(BindingScope registers) {
        return new InstructionSequence(position, registers);
    }
    
    @Override
    public final Instruction withTarget(BindingTarget newTarget) {
        // Retargeting is not supported for this pseudo-instruction and always throws.
        throw new RuntimeException("unsupported");
    }
    
    @Override
    public int getCodeSize() {
        // Code size is the sum of the generated moves' sizes, so it depends on the register
        // assignments.
        ensureInstructions();
        int result = 0;
        
        for (BindingFactory insn : instructions) {
            result += insn.getCodeSize();
        }
        
        return result;
    }
    
    @Override
    public void writeTo(CodeWriter out) {
        ensureInstructions();
        for (BindingFactory insn : instructions) {
            // Each move is written by its own opcode's format, not by this instruction's special
            // format.
            insn.opcode.format.writeTo(out, insn);
        }
    }
    
    @Override
    public String getName() { return null; }
    
    @Override
    public String toHumanString(boolean showRegisters) {
        /*
         * Each synthetic move can fit in a single move operation. For
         * debug output, produce one line per move.
         */
        InsnList regs = this.registers;
        int len = regs.elements.length;
        StringBuilder sb = new StringBuilder(100);

        int endReg = 0;
        
        for (int i = 0; i < len; i++) {
            RegisterSpec origin = (RegisterSpec) regs.get(i);
            RegisterSpec result = RegisterSpec.make(endReg, origin.type.getType());
            
            AbstractBinding moveInsn = Instruction.makeMove(SourcePosition.NO_POSITION, result, origin);
            
            if (i != 0) {
                sb.append('\n');
            }
            
            sb.append(moveInsn.toHumanString(showRegisters));
            // Uses the same target numbering as ensureInstructions, so the text lists the moves
            // that writeTo emits.
            endReg += origin.getCategory();
        }
        
        return sb.toString();
    }

    /**
     * Converts the registers into move instructions stored in
     * {@link #instructions}.
     */
    public final void ensureInstructions() {
        if (instructions != null) {
            return;
        }

        InsnList regs = this.registers;
        int len = regs.elements.length;
        instructions = new BindingFactory[len];
        
        int endReg = 0;
        
        for (int i = 0; i < len; i++) {
            RegisterSpec origin = (RegisterSpec) regs.get(i);
            RegisterSpec result = RegisterSpec.make(endReg, origin.type.getType());
            
            instructions[i] = Instruction.makeMove(SourcePosition.NO_POSITION, result, origin);
            // Targets are packed by category. For example, sources with categories 1, 2 and 1 get
            // target registers 0, 1 and 3, because the category-2 value advances the next target
            // by two.
            endReg += origin.getCategory();
        }
    }
}
