package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's table of Dalvik opcodes, written from its callers in this
 * package (OpcodeMapper, InstructionSequence): the opcodes under the names they use. The names are
 * all the callers give; which Dalvik opcode each one is cannot be read from them, so each carries
 * its field name, no opcode number (-1) and no format. SPECIAL_FORMAT marks pseudo-instructions
 * such as InstructionSequence, which size and write themselves.
 */
public final class DexOpcodes {
    private DexOpcodes() {
    }

    private static BindingTarget of(String name) {
        return new BindingTarget(-1, name, null);
    }

    public static final BindingTarget SPECIAL_FORMAT = of("<special>");

    public static final BindingTarget
            d = of("d"), c = of("c"), g = of("g"), j = of("j"), u = of("u"), v = of("v"),
            I = of("I"), V = of("V"), W = of("W"), X = of("X"), Y = of("Y"), a0 = of("a0"),
            Z = of("Z"), P = of("P"), Q = of("Q"), R = of("R"), S = of("S"), U = of("U"),
            T = of("T"), J = of("J"), r1 = of("r1"), C1 = of("C1"), N1 = of("N1"), S1 = of("S1"),
            s1 = of("s1"), D1 = of("D1"), O1 = of("O1"), T1 = of("T1"), t1 = of("t1"), E1 = of("E1"),
            P1 = of("P1"), U1 = of("U1"), u1 = of("u1"), F1 = of("F1"), Q1 = of("Q1"), V1 = of("V1"),
            v1 = of("v1"), G1 = of("G1"), R1 = of("R1"), W1 = of("W1"), W0 = of("W0"), Y0 = of("Y0"),
            a1 = of("a1"), b1 = of("b1"), w1 = of("w1"), H1 = of("H1"), x1 = of("x1"), I1 = of("I1"),
            y1 = of("y1"), J1 = of("J1"), z1 = of("z1"), K1 = of("K1"), A1 = of("A1"), L1 = of("L1"),
            B1 = of("B1"), M1 = of("M1"), X0 = of("X0"), Z0 = of("Z0"), X1 = of("X1"), Y1 = of("Y1"),
            Z1 = of("Z1"), a2 = of("a2"), b2 = of("b2"), c2 = of("c2"), d2 = of("d2"), e2 = of("e2"),
            f2 = of("f2"), g2 = of("g2"), h2 = of("h2"), O = of("O"), K = of("K"), M = of("M"),
            L = of("L"), N = of("N"), f1 = of("f1"), i1 = of("i1"), l1 = of("l1"), c1 = of("c1"),
            j1 = of("j1"), m1 = of("m1"), d1 = of("d1"), g1 = of("g1"), n1 = of("n1"), e1 = of("e1"),
            h1 = of("h1"), k1 = of("k1"), o1 = of("o1"), p1 = of("p1"), q1 = of("q1"), q = of("q"),
            r = of("r"), s = of("s"), t = of("t"), C = of("C"), H = of("H"), y = of("y"),
            z = of("z"), b0 = of("b0"), c0 = of("c0"), d0 = of("d0"), e0 = of("e0"), f0 = of("f0"),
            g0 = of("g0"), h0 = of("h0"), i0 = of("i0"), j0 = of("j0"), k0 = of("k0"), l0 = of("l0"),
            m0 = of("m0"), n0 = of("n0"), o0 = of("o0"), D = of("D"), A_3 = of("A_3"), B = of("B"),
            q0 = of("q0"), p0 = of("p0"), r0 = of("r0"), E0 = of("E0"), D0 = of("D0"), F0 = of("F0"),
            x0 = of("x0"), w0 = of("w0"), y0 = of("y0"), L0 = of("L0"), K0 = of("K0"), M0 = of("M0"),
            p = of("p"), x = of("x"), w = of("w"), k2 = of("k2"), l2 = of("l2"), E = of("E"),
            F = of("F"), v0 = of("v0"), s0 = of("s0"), u0 = of("u0"), t0 = of("t0"), J0 = of("J0"),
            G0 = of("G0"), I0 = of("I0"), H0 = of("H0"), C0 = of("C0"), z0 = of("z0"), B0 = of("B0"),
            A0 = of("A0"), Q0 = of("Q0"), N0 = of("N0"), P0 = of("P0"), O0 = of("O0"), U0 = of("U0"),
            R0 = of("R0"), S0 = of("S0"), T0 = of("T0"), V0 = of("V0"), m = of("m"), n = of("n"),
            o = of("o"), G = of("G"), i2 = of("i2"), j2 = of("j2");
}
