/*
 * Holds one container position, its squared distance from home and how many cargo items it can
 * take. Candidates are ordered nearest first, with ties broken by Y, then X, then Z, so the order
 * is total and repeatable.
 */
package com.prilanex.storagebot.inventory;

import net.minecraft.core.BlockPos;

/**
 * Immutable destination candidate sorted from nearest to farthest.
 */
public record DestinationCandidate(BlockPos pos, double distanceSquared, int availableCapacity)
        implements Comparable<DestinationCandidate> {

    public DestinationCandidate {
        // Stores an immutable form of the position, so later changes to a mutable position passed
        // in do not reach the record.
        pos = pos.immutable();
        if (availableCapacity < 0) {
            throw new IllegalArgumentException("availableCapacity cannot be negative");
        }
    }

    @Override
    public int compareTo(DestinationCandidate other) {
        int distanceComparison = Double.compare(this.distanceSquared, other.distanceSquared);
        if (distanceComparison != 0) {
            return distanceComparison;
        }

        // Example: two candidates at distance squared 4, at Y 60 and Y 62, put the one at Y 60
        // first.
        int yComparison = Integer.compare(this.pos.getY(), other.pos.getY());
        if (yComparison != 0) {
            return yComparison;
        }

        int xComparison = Integer.compare(this.pos.getX(), other.pos.getX());
        if (xComparison != 0) {
            return xComparison;
        }

        return Integer.compare(this.pos.getZ(), other.pos.getZ());
    }
}
