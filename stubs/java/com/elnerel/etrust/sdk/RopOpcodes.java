package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's table of register-machine operations, written from
 * OpcodeMapper, its only caller: the operations its fixed table maps, under the names it uses.
 * The names are all the callers give; which operation each one is cannot be read from them, so
 * each Rop carries its field name, no opcode number (-1) and plain branchingness (1). OpcodeMapper
 * finds them by identity in its table.
 */
public final class RopOpcodes {
    private RopOpcodes() {
    }

    private static Rop of(String name) {
        return new Rop(-1, 1, name);
    }

    public static final Rop
            a = of("a"), b = of("b"), c = of("c"), d = of("d"), e = of("e"), f = of("f"),
            g = of("g"), h = of("h"), i = of("i"), j = of("j"), k = of("k"), l = of("l"),
            m = of("m"), n = of("n"), o = of("o"), q = of("q"), r = of("r"), s = of("s"),
            t = of("t"), u = of("u"), v = of("v"), w = of("w"), x = of("x"), y = of("y"),
            z = of("z"), A = of("A"), B = of("B"), C = of("C"), D = of("D"), E = of("E"),
            F = of("F"), G = of("G"), H = of("H"), I = of("I"), J = of("J"), K = of("K"),
            L = of("L"), M = of("M"), N = of("N"), O = of("O"), P = of("P"), Q = of("Q"),
            R = of("R"), S = of("S"), T = of("T"), U = of("U"), V = of("V"), W = of("W"),
            X = of("X"), Y = of("Y"), Z = of("Z"), a0 = of("a0"), b0 = of("b0"), c0 = of("c0"),
            d0 = of("d0"), e0 = of("e0"), f0 = of("f0"), g0 = of("g0"), h0 = of("h0"), i0 = of("i0"),
            j0 = of("j0"), k0 = of("k0"), l0 = of("l0"), m0 = of("m0"), n0 = of("n0"), o0 = of("o0"),
            p0 = of("p0"), q0 = of("q0"), r0 = of("r0"), s0 = of("s0"), t0 = of("t0"), u0 = of("u0"),
            v0 = of("v0"), w0 = of("w0"), x0 = of("x0"), y0 = of("y0"), z0 = of("z0"), A0 = of("A0"),
            B0 = of("B0"), C0 = of("C0"), D0 = of("D0"), E0 = of("E0"), F0 = of("F0"), G0 = of("G0"),
            H0 = of("H0"), I0 = of("I0"), J0 = of("J0"), K0 = of("K0"), L0 = of("L0"), M0 = of("M0"),
            N0 = of("N0"), O0 = of("O0"), P0 = of("P0"), Q0 = of("Q0"), R0 = of("R0"), S0 = of("S0"),
            T0 = of("T0"), U0 = of("U0"), V0 = of("V0"), W0 = of("W0"), X0 = of("X0"), Y0 = of("Y0"),
            Z0 = of("Z0"), a1 = of("a1"), b1 = of("b1"), c1 = of("c1"), d1 = of("d1"), e1 = of("e1"),
            f1 = of("f1"), g1 = of("g1"), h1 = of("h1"), i1 = of("i1"), j1 = of("j1"), k1 = of("k1"),
            l1 = of("l1"), m1 = of("m1"), n1 = of("n1"), o1 = of("o1"), p1 = of("p1"), q1 = of("q1"),
            r1 = of("r1"), s1 = of("s1"), t1 = of("t1"), u1 = of("u1"), v1 = of("v1"), w1 = of("w1"),
            x1 = of("x1"), y1 = of("y1"), z1 = of("z1"), A1 = of("A1"), B1 = of("B1"), C1 = of("C1"),
            L1 = of("L1"), M1 = of("M1"), O1 = of("O1"), P1 = of("P1"), Q1 = of("Q1"), R1 = of("R1"),
            X1 = of("X1"), Y1 = of("Y1"), Z1 = of("Z1"), a2 = of("a2"), f2 = of("f2"), g2 = of("g2"),
            h2 = of("h2"), i2 = of("i2"), j2 = of("j2"), k2 = of("k2"), l2 = of("l2"), m2 = of("m2");
}
