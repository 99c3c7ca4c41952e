package collect.hash;

import java.util.concurrent.Callable;

/**
 * How new hash sets mix their keys; chosen by the hppc.bitmixer property. call() makes the mixer;
 * FixedSeedMixer is the only mixer of this build, so both kinds give it.
 */
public enum MixerKind implements Callable<HashMixer> {
	RANDOM,
	DETERMINISTIC;

	@Override
	public HashMixer call() {
		return new FixedSeedMixer();
	}
}
