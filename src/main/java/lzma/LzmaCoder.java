package lzma;

import app.net.RequestBodies;

/**
 * What the LZMA decoder keeps between symbols: the state, the four most recent match distances
 * and the probability tables of the bit decisions (each starts at one half, see initState).
 */
public abstract class LzmaCoder {
    /** Number of states of the coder. */
    public static final int STATES = 12;
    /** Largest number of position states (pb at most 4). */
    public static final int POS_STATES_MAX = 1 << 4;
    /** Match lengths 2 to 5 have their own distance-slot table, longer ones share the fourth. */
    public static final int DIST_STATES = 4;
    /** Distance slots are a 6-bit tree. */
    public static final int DIST_SLOTS = 1 << 6;
    /** The 4 lowest bits of large distances come from the align tree. */
    public static final int ALIGN_SIZE = 1 << 4;

    /** The low bits of the output position that select the position state: (1 << pb) - 1. */
    public final int positionMask;
    public final int[] reps = new int[4];
    public final RequestBodies state = new RequestBodies();

    public final short[][] isMatch = new short[STATES][POS_STATES_MAX];
    public final short[] isRep = new short[STATES];
    public final short[] isRep0 = new short[STATES];
    public final short[] isRep1 = new short[STATES];
    public final short[] isRep2 = new short[STATES];
    public final short[][] isRep0Long = new short[STATES][POS_STATES_MAX];
    public final short[][] distSlots = new short[DIST_STATES][DIST_SLOTS];
    /** Reverse trees of the extra bits of slots 4 to 13: (slot >> 1) - 1 bits each. */
    public final short[][] distSpecial = {
            new short[2], new short[2], new short[4], new short[4], new short[8],
            new short[8], new short[16], new short[16], new short[32], new short[32]};
    public final short[] distAlign = new short[ALIGN_SIZE];

    /** pb is the number of position bits (0 to 4). */
    public LzmaCoder(int pb) {
        this.positionMask = (1 << pb) - 1;
    }
}
