/*
 * Translates an instruction's Rop into a BindingTarget taken from DexOpcodes. A static table,
 * filled once when the class initialises, gives a fixed target for many RopOpcodes constants.
 * resolveOpcode consults that table first and falls into a switch on rop.opcode only when the
 * table has no entry. In that switch some opcodes map directly, while others look further at the
 * instruction: the constant's class, the basic type of a referenced field, or the type of the
 * register spec. A rop that neither path resolves ends in a RuntimeException, so callers may pass
 * only rops this mapper covers.
 */
package com.elnerel.etrust.sdk;

import java.util.HashMap;

public final class OpcodeMapper {
    /**
     * Lookups go through Rop's equals and hashCode, and several keys share one target:
     * RopOpcodes.b, d, g and i all map to DexOpcodes.d. The 400 is only an initial capacity.
     * Because the field is public, entries put elsewhere are also seen by resolveOpcode.
     */
    public static final HashMap<Rop, BindingTarget> opcodeMap =
            new HashMap<Rop, BindingTarget>(400);

    static {
        // Class initialisation finishes this block before any caller can read opcodeMap or call
        // resolveOpcode, so lookups always see the complete table.
        opcodeMap.put(RopOpcodes.a, DexOpcodes.c);
        opcodeMap.put(RopOpcodes.b, DexOpcodes.d);
        opcodeMap.put(RopOpcodes.c, DexOpcodes.g);
        opcodeMap.put(RopOpcodes.d, DexOpcodes.d);
        opcodeMap.put(RopOpcodes.e, DexOpcodes.g);
        opcodeMap.put(RopOpcodes.f, DexOpcodes.j);
        opcodeMap.put(RopOpcodes.g, DexOpcodes.d);
        opcodeMap.put(RopOpcodes.h, DexOpcodes.g);
        opcodeMap.put(RopOpcodes.i, DexOpcodes.d);
        opcodeMap.put(RopOpcodes.j, DexOpcodes.g);
        opcodeMap.put(RopOpcodes.k, DexOpcodes.j);
        opcodeMap.put(RopOpcodes.l, DexOpcodes.u);
        opcodeMap.put(RopOpcodes.m, DexOpcodes.v);
        opcodeMap.put(RopOpcodes.n, DexOpcodes.u);
        opcodeMap.put(RopOpcodes.o, DexOpcodes.v);
        opcodeMap.put(RopOpcodes.q, DexOpcodes.u);
        opcodeMap.put(RopOpcodes.r, DexOpcodes.I);
        opcodeMap.put(RopOpcodes.s, DexOpcodes.V);
        opcodeMap.put(RopOpcodes.t, DexOpcodes.W);
        opcodeMap.put(RopOpcodes.u, DexOpcodes.X);
        opcodeMap.put(RopOpcodes.v, DexOpcodes.Y);
        opcodeMap.put(RopOpcodes.w, DexOpcodes.a0);
        opcodeMap.put(RopOpcodes.x, DexOpcodes.Z);
        opcodeMap.put(RopOpcodes.y, DexOpcodes.V);
        opcodeMap.put(RopOpcodes.z, DexOpcodes.W);
        opcodeMap.put(RopOpcodes.A, DexOpcodes.P);
        opcodeMap.put(RopOpcodes.B, DexOpcodes.Q);
        opcodeMap.put(RopOpcodes.C, DexOpcodes.R);
        opcodeMap.put(RopOpcodes.D, DexOpcodes.S);
        opcodeMap.put(RopOpcodes.E, DexOpcodes.U);
        opcodeMap.put(RopOpcodes.F, DexOpcodes.T);
        opcodeMap.put(RopOpcodes.G, DexOpcodes.P);
        opcodeMap.put(RopOpcodes.H, DexOpcodes.Q);

        // A second put with an existing key would silently replace the earlier value, since
        // HashMap keeps only the latest one for each key.
        opcodeMap.put(RopOpcodes.I, DexOpcodes.J);
        opcodeMap.put(RopOpcodes.J, DexOpcodes.r1);
        opcodeMap.put(RopOpcodes.K, DexOpcodes.C1);
        opcodeMap.put(RopOpcodes.L, DexOpcodes.N1);
        opcodeMap.put(RopOpcodes.M, DexOpcodes.S1);
        opcodeMap.put(RopOpcodes.N, DexOpcodes.s1);
        opcodeMap.put(RopOpcodes.O, DexOpcodes.D1);
        opcodeMap.put(RopOpcodes.P, DexOpcodes.O1);
        opcodeMap.put(RopOpcodes.Q, DexOpcodes.T1);
        opcodeMap.put(RopOpcodes.R, DexOpcodes.t1);
        opcodeMap.put(RopOpcodes.S, DexOpcodes.E1);
        opcodeMap.put(RopOpcodes.T, DexOpcodes.P1);
        opcodeMap.put(RopOpcodes.U, DexOpcodes.U1);
        opcodeMap.put(RopOpcodes.V, DexOpcodes.u1);
        opcodeMap.put(RopOpcodes.W, DexOpcodes.F1);
        opcodeMap.put(RopOpcodes.X, DexOpcodes.Q1);
        opcodeMap.put(RopOpcodes.Y, DexOpcodes.V1);
        opcodeMap.put(RopOpcodes.Z, DexOpcodes.v1);
        opcodeMap.put(RopOpcodes.a0, DexOpcodes.G1);
        opcodeMap.put(RopOpcodes.b0, DexOpcodes.R1);
        opcodeMap.put(RopOpcodes.c0, DexOpcodes.W1);
        opcodeMap.put(RopOpcodes.d0, DexOpcodes.W0);
        opcodeMap.put(RopOpcodes.e0, DexOpcodes.Y0);
        opcodeMap.put(RopOpcodes.f0, DexOpcodes.a1);
        opcodeMap.put(RopOpcodes.g0, DexOpcodes.b1);
        opcodeMap.put(RopOpcodes.h0, DexOpcodes.w1);
        opcodeMap.put(RopOpcodes.i0, DexOpcodes.H1);
        opcodeMap.put(RopOpcodes.j0, DexOpcodes.x1);
        opcodeMap.put(RopOpcodes.k0, DexOpcodes.I1);
        opcodeMap.put(RopOpcodes.l0, DexOpcodes.y1);
        opcodeMap.put(RopOpcodes.m0, DexOpcodes.J1);
        opcodeMap.put(RopOpcodes.n0, DexOpcodes.z1);
        opcodeMap.put(RopOpcodes.o0, DexOpcodes.K1);
        opcodeMap.put(RopOpcodes.p0, DexOpcodes.A1);
        opcodeMap.put(RopOpcodes.q0, DexOpcodes.L1);
        opcodeMap.put(RopOpcodes.r0, DexOpcodes.B1);
        opcodeMap.put(RopOpcodes.s0, DexOpcodes.M1);
        opcodeMap.put(RopOpcodes.t0, DexOpcodes.X0);
        opcodeMap.put(RopOpcodes.u0, DexOpcodes.Z0);
        opcodeMap.put(RopOpcodes.v0, DexOpcodes.X1);
        opcodeMap.put(RopOpcodes.w0, DexOpcodes.Y1);
        opcodeMap.put(RopOpcodes.x0, DexOpcodes.Z1);
        opcodeMap.put(RopOpcodes.y0, DexOpcodes.a2);
        opcodeMap.put(RopOpcodes.z0, DexOpcodes.b2);
        opcodeMap.put(RopOpcodes.A0, DexOpcodes.c2);
        opcodeMap.put(RopOpcodes.B0, DexOpcodes.d2);
        opcodeMap.put(RopOpcodes.C0, DexOpcodes.e2);
        opcodeMap.put(RopOpcodes.D0, DexOpcodes.f2);
        opcodeMap.put(RopOpcodes.E0, DexOpcodes.g2);
        opcodeMap.put(RopOpcodes.F0, DexOpcodes.h2);
        opcodeMap.put(RopOpcodes.G0, DexOpcodes.O);
        opcodeMap.put(RopOpcodes.H0, DexOpcodes.K);
        opcodeMap.put(RopOpcodes.I0, DexOpcodes.M);
        opcodeMap.put(RopOpcodes.J0, DexOpcodes.L);
        opcodeMap.put(RopOpcodes.K0, DexOpcodes.N);
        opcodeMap.put(RopOpcodes.L0, DexOpcodes.f1);
        opcodeMap.put(RopOpcodes.M0, DexOpcodes.i1);
        opcodeMap.put(RopOpcodes.N0, DexOpcodes.l1);
        opcodeMap.put(RopOpcodes.O0, DexOpcodes.c1);
        opcodeMap.put(RopOpcodes.P0, DexOpcodes.j1);
        opcodeMap.put(RopOpcodes.Q0, DexOpcodes.m1);
        opcodeMap.put(RopOpcodes.R0, DexOpcodes.d1);
        opcodeMap.put(RopOpcodes.S0, DexOpcodes.g1);
        opcodeMap.put(RopOpcodes.T0, DexOpcodes.n1);
        opcodeMap.put(RopOpcodes.U0, DexOpcodes.e1);
        opcodeMap.put(RopOpcodes.V0, DexOpcodes.h1);
        opcodeMap.put(RopOpcodes.W0, DexOpcodes.k1);
        opcodeMap.put(RopOpcodes.X0, DexOpcodes.o1);
        opcodeMap.put(RopOpcodes.Y0, DexOpcodes.p1);
        opcodeMap.put(RopOpcodes.Z0, DexOpcodes.q1);
        opcodeMap.put(RopOpcodes.a1, DexOpcodes.q);
        opcodeMap.put(RopOpcodes.b1, DexOpcodes.r);
        opcodeMap.put(RopOpcodes.c1, DexOpcodes.s);
        opcodeMap.put(RopOpcodes.d1, DexOpcodes.r);
        opcodeMap.put(RopOpcodes.e1, DexOpcodes.s);

        opcodeMap.put(RopOpcodes.f1, DexOpcodes.t);
        opcodeMap.put(RopOpcodes.g1, DexOpcodes.C);
        opcodeMap.put(RopOpcodes.h1, DexOpcodes.H);
        opcodeMap.put(RopOpcodes.i1, DexOpcodes.y);
        opcodeMap.put(RopOpcodes.j1, DexOpcodes.z);

        // Alternating pattern: k1 and m1 both give b0, and l1 and n1 both give c0.
        opcodeMap.put(RopOpcodes.k1, DexOpcodes.b0);
        opcodeMap.put(RopOpcodes.l1, DexOpcodes.c0);
        opcodeMap.put(RopOpcodes.m1, DexOpcodes.b0);
        opcodeMap.put(RopOpcodes.n1, DexOpcodes.c0);

        opcodeMap.put(RopOpcodes.o1, DexOpcodes.d0);
        opcodeMap.put(RopOpcodes.p1, DexOpcodes.e0);
        opcodeMap.put(RopOpcodes.q1, DexOpcodes.f0);
        opcodeMap.put(RopOpcodes.r1, DexOpcodes.g0);
        opcodeMap.put(RopOpcodes.s1, DexOpcodes.h0);

        opcodeMap.put(RopOpcodes.t1, DexOpcodes.i0);
        opcodeMap.put(RopOpcodes.u1, DexOpcodes.j0);
        opcodeMap.put(RopOpcodes.v1, DexOpcodes.i0);
        opcodeMap.put(RopOpcodes.w1, DexOpcodes.j0);

        opcodeMap.put(RopOpcodes.x1, DexOpcodes.k0);
        opcodeMap.put(RopOpcodes.y1, DexOpcodes.l0);
        opcodeMap.put(RopOpcodes.z1, DexOpcodes.m0);
        opcodeMap.put(RopOpcodes.A1, DexOpcodes.n0);
        opcodeMap.put(RopOpcodes.B1, DexOpcodes.o0);

        opcodeMap.put(RopOpcodes.C1, DexOpcodes.D);
        opcodeMap.put(RopOpcodes.L1, DexOpcodes.A_3);
        opcodeMap.put(RopOpcodes.M1, DexOpcodes.B);
        opcodeMap.put(RopOpcodes.O1, DexOpcodes.q0);
        opcodeMap.put(RopOpcodes.P1, DexOpcodes.p0);
        opcodeMap.put(RopOpcodes.Q1, DexOpcodes.q0);
        opcodeMap.put(RopOpcodes.R1, DexOpcodes.r0);

        // X1 and Z1 share E0, while Y1 and a2 get their own targets. The same shape repeats for f2
        // to i2 and for j2 to m2.
        opcodeMap.put(RopOpcodes.X1, DexOpcodes.E0);
        opcodeMap.put(RopOpcodes.Y1, DexOpcodes.D0);
        opcodeMap.put(RopOpcodes.Z1, DexOpcodes.E0);
        opcodeMap.put(RopOpcodes.a2, DexOpcodes.F0);

        opcodeMap.put(RopOpcodes.f2, DexOpcodes.x0);
        opcodeMap.put(RopOpcodes.g2, DexOpcodes.w0);
        opcodeMap.put(RopOpcodes.h2, DexOpcodes.x0);
        opcodeMap.put(RopOpcodes.i2, DexOpcodes.y0);

        opcodeMap.put(RopOpcodes.j2, DexOpcodes.L0);
        opcodeMap.put(RopOpcodes.k2, DexOpcodes.K0);
        opcodeMap.put(RopOpcodes.l2, DexOpcodes.L0);
        opcodeMap.put(RopOpcodes.m2, DexOpcodes.M0);
    }


    /**
     * Converts a {@code Rop} instance into an appropriate dalvik
     * opcode value.
     *
     * @param insn the instruction in question
     * @return the dalvik opcode
     */
    public static BindingTarget resolveOpcode(Insn insn) {
        // Reading insn.rop first means a null insn fails with NullPointerException before any
        // lookup.
        Rop rop = insn.rop;

        BindingTarget result = opcodeMap.get(rop);

        // A table hit returns at once, so a rop listed in opcodeMap never reaches the switch, even
        // if its opcode number also has a case there.
        if (result != null) {
            return result;
        }

        /*
         * Rops without a fixed entry in opcodeMap are resolved by their
         * opcode and, where needed, by the operand's constant or type.
         */

        switch (rop.opcode) {
            // Direct cases such as 4, 41 and 42 give one target whatever the operands are.
            case 4: {
                return DexOpcodes.p;
            }
            case 5: {
                // Opcode 5 requires a ConstantInsn, and the cast throws ClassCastException
                // otherwise. The constant is tested against four classes in order, and the first
                // match wins.
                ConstantInsn ci = (ConstantInsn)insn;
                CstType cst = ci.constant;

                if (cst instanceof ClassTypeRef) {
                    return DexOpcodes.x;
                }

                if (cst instanceof Utf8Constant) {
                    return DexOpcodes.w;
                }

                if (cst instanceof TypeConstant) {
                    return DexOpcodes.k2;
                }

                if (cst instanceof ProtoId) {
                    return DexOpcodes.l2;
                }

                // A constant of any other class, or a null constant (instanceof is false for
                // null), ends here instead of reaching the unknown-rop error.
                throw new RuntimeException("Unexpected constant type");
            }
            case 41: {
                return DexOpcodes.E;
            }
            case 42: {
                return DexOpcodes.F;
            }
            case 45: {
                ConstantInsn ci = (ConstantInsn) insn;
                // The referenced field's basic type picks the variant. For example, a field of
                // basic type 3 yields DexOpcodes.u0. The cast assumes the constant is a FieldRef.
                int basicFieldType = ((FieldRef) ci.constant).getType().basicType;
                switch (basicFieldType) {
                    case 8:
                        return DexOpcodes.v0;
                    case 1:
                        return DexOpcodes.s0;
                    case 3:
                        return DexOpcodes.u0;
                    case 2:
                        return DexOpcodes.t0;
                    // Switch results can equal table values: basic type 6 here returns
                    // DexOpcodes.p0, which is also the table value for RopOpcodes.P1. A target
                    // alone therefore does not identify the rop.
                    case 6:
                        return DexOpcodes.p0;
                }
                // An unlisted basic type breaks out of the outer switch and reaches the
                // unknown-rop exception, so its message names the rop rather than the field type.
                break;
            }
            // Cases 46, 47 and 48 test the same five basic types in the same order, each returning
            // its own set of targets.
            case 46: {
                ConstantInsn ci = (ConstantInsn) insn;
                int basicFieldType = ((FieldRef) ci.constant).getType().basicType;
                switch (basicFieldType) {
                    case 8:
                        return DexOpcodes.J0;
                    case 1:
                        return DexOpcodes.G0;
                    case 3:
                        return DexOpcodes.I0;
                    case 2:
                        return DexOpcodes.H0;
                    case 6:
                        return DexOpcodes.D0;
                }
                break;
            }
            case 47: {
                ConstantInsn ci = (ConstantInsn) insn;
                int basicFieldType = ((FieldRef) ci.constant).getType().basicType;
                switch (basicFieldType) {
                    case 8:
                        return DexOpcodes.C0;
                    case 1:
                        return DexOpcodes.z0;
                    case 3:
                        return DexOpcodes.B0;
                    case 2:
                        return DexOpcodes.A0;
                    case 6:
                        return DexOpcodes.w0;
                }
                break;
            }
            case 48: {
                ConstantInsn ci = (ConstantInsn) insn;
                int basicFieldType = ((FieldRef) ci.constant).getType().basicType;
                switch (basicFieldType) {
                    case 8:
                        return DexOpcodes.Q0;
                    case 1:
                        return DexOpcodes.N0;
                    case 3:
                        return DexOpcodes.P0;
                    case 2:
                        return DexOpcodes.O0;
                    case 6:
                        return DexOpcodes.K0;
                }
                break;
            }
            // Opcodes 49 to 53 map one to one without looking at operands. No case exists for 54
            // or 56, so those reach the final exception.
            case 49:
                return DexOpcodes.U0;
            case 50:
                return DexOpcodes.R0;
            case 51:
                return DexOpcodes.S0;
            case 52:
                return DexOpcodes.T0;
            case 53:
                return DexOpcodes.V0;
            case 55: {
                // Opcode 55 chooses its target by the register spec's basic type. The null check
                // comes first because reading type from a null spec would throw.
                RegisterSpec sourceSpec = insn.registerSpec;
                if (sourceSpec == null) {
                    // no register: mapped like the first table entry
                    return DexOpcodes.c;
                }
                switch (sourceSpec.type.getBasicType()) {
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                        // Six basic types share DexOpcodes.m, types 4 and 7 share n, and type 9
                        // gives o. For example, a spec of basic type 7 returns DexOpcodes.n.
                        return DexOpcodes.m;
                    case 4:
                    case 7:
                        return DexOpcodes.n;
                    case 9:
                        return DexOpcodes.o;
                }
                // Any basic type outside these nine values, such as 0, throws here with its own
                // message.
                throw new RuntimeException("Unexpected basic type");
            }
            // Opcodes 57 to 59 again map directly.
            case 57:
                return DexOpcodes.G;
            case 58:
                return DexOpcodes.i2;
            case 59:
                return DexOpcodes.j2;
        }

        // Reached by opcodes without a case and by field opcodes 45 to 48 whose basic type is
        // unlisted. The message includes the rop's string form.
        throw new RuntimeException("unknown rop: " + rop);
    }
}
