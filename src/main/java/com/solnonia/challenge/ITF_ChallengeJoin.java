/*
 * Declares one no-argument callback, itf_ChallengeJoinOk, for implementers to receive.
 */
package com.solnonia.challenge;

public interface ITF_ChallengeJoin
{
	public void itf_ChallengeJoinOk();
}
