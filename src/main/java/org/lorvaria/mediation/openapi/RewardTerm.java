package org.lorvaria.mediation.openapi;

/**
 * The reward a user earned by watching a reward ad.
 */
public class RewardTerm {
}
