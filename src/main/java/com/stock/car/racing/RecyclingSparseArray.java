/*
 * Keeps a pool of reusable elements addressed by position, while subclasses create them, recycle
 * them and allocate the typed array. prepare and ensureCapacity size the storage from a capacity
 * and the logical count. When the count exceeds both the capacity and 32, they choose a sparse
 * mode in which positions map to slots by modulo and each slot records its position. obtain
 * returns a position's element, and the recycle methods pass elements to recycle while leaving
 * them stored for reuse.
 */
package com.stock.car.racing;

import java.util.Arrays;

public abstract class RecyclingSparseArray<E> {
    private E[] elements;
    /**
     * In sparse mode this holds the position each slot carries, or -1 for none; it is null in
     * dense mode, where an element's index is its position.
     */
    private int[] positions;
    private final int chunkSize;
    private final int sparseThreshold;
    /**
     * Logical number of positions; when it exceeds the array length, obtain wraps positions by
     * modulo.
     */
    private int count;

    public RecyclingSparseArray() {
        this.chunkSize = 8;
        this.sparseThreshold = 32;
    }

    /**
     * Sparse mode rehashes each live element to position % newCapacity, for example position 30 to
     * slot 6 of 24, and recycles and drops elements that carry no position. Dense mode copies
     * elements to the same indices.
     */
    private void resize(int newCapacity) {
        if (this.positions != null) {
            if (this.elements == null || this.elements.length < this.positions.length) {
                throw new IllegalStateException("positions.length > elements.length");
            }
            E[] resized = newArray(newCapacity);
            int[] newPositions = new int[newCapacity];
            Arrays.fill(newPositions, -1);
            for (int index = 0; index < this.positions.length; index++) {
                int position = this.positions[index];
                if (position != -1) {
                    int slot = position % newCapacity;
                    // Where two positions land on one slot, the earlier element is recycled.
                    if (resized[slot] != null) {
                        recycle(resized[slot]);
                    }
                    resized[slot] = this.elements[index];
                    newPositions[slot] = position;
                } else if (this.elements[index] != null) {
                    recycle(this.elements[index]);
                }
            }
            this.elements = resized;
            this.positions = newPositions;
        } else if (this.elements != null) {
            E[] resized = newArray(newCapacity);
            System.arraycopy(this.elements, 0, resized, 0, this.elements.length);
            this.elements = resized;
        }
    }

    protected abstract E create();

    /**
     * Sets the count and allocates storage on first use. With no storage yet, prepare(10, 50) goes
     * sparse because 50 > max(10, 32) and gets 10 slots, while prepare(10, 20) gets max(20, 10) =
     * 20 dense slots.
     */
    public final void prepare(int capacity, int newCount) {
        if (this.elements == null || capacity <= this.elements.length) {
            if (this.elements == null) {
                if (newCount > Math.max(capacity, this.sparseThreshold)) {
                    int max = Math.max(capacity, this.chunkSize);
                    this.elements = newArray(max);
                    this.positions = new int[max];
                    Arrays.fill(this.positions, -1);
                } else {
                    this.elements = newArray(Math.max(newCount, capacity));
                    this.positions = null;
                }
            }
            this.count = newCount;
            return;
        }
        // Grows to the next multiple of 8 strictly above capacity: 20 gives 8 * (2 + 1) = 24, and
        // 16 also gives 24.
        resize(this.chunkSize * ((capacity / this.chunkSize) + 1));
        if (this.elements == null) {
            if (newCount > Math.max(capacity, this.sparseThreshold)) {
                int max = Math.max(capacity, this.chunkSize);
                this.elements = newArray(max);
                this.positions = new int[max];
                Arrays.fill(this.positions, -1);
            } else {
                this.elements = newArray(Math.max(newCount, capacity));
                this.positions = null;
            }
        }
        this.count = newCount;
    }

    protected abstract void recycle(E item);

    protected abstract E[] newArray(int size);

    /**
     * Recycled elements stay stored. Because the positions are cleared, obtain recycles each
     * sparse slot again before reusing it.
     */
    public final void recycleAll() {
        for (E item : this.elements) {
            if (item != null) {
                recycle(item);
            }
        }
        if (this.positions != null) {
            Arrays.fill(this.positions, -1);
        }
    }

    /**
     * Same sizing as prepare, but the current count is kept.
     */
    public final void ensureCapacity(int capacity) {
        if (this.elements == null || capacity <= this.elements.length) {
            if (this.elements == null) {
                if (this.count > Math.max(capacity, this.sparseThreshold)) {
                    int max = Math.max(capacity, this.chunkSize);
                    this.elements = newArray(max);
                    this.positions = new int[max];
                    Arrays.fill(this.positions, -1);
                    return;
                }
                this.elements = newArray(Math.max(this.count, capacity));
                this.positions = null;
            }
            return;
        }
        resize(this.chunkSize * ((capacity / this.chunkSize) + 1));
        if (this.elements == null) {
            if (this.count > Math.max(capacity, this.sparseThreshold)) {
                int max = Math.max(capacity, this.chunkSize);
                this.elements = newArray(max);
                this.positions = new int[max];
                Arrays.fill(this.positions, -1);
                return;
            }
            this.elements = newArray(Math.max(this.count, capacity));
            this.positions = null;
        }
    }

    /**
     * Recycles positions start through start + length - 1. Sparse mode scans every slot and clears
     * the matching positions. Dense mode clips the range to the array end, or recycles everything
     * when length exceeds the array.
     */
    public final void recycleRange(int start, int length) {
        if (this.positions != null) {
            int end = length + start;
            for (int index = 0; index < this.elements.length; index++) {
                int position = this.positions[index];
                if (position >= start && position < end) {
                    if (this.elements[index] != null) {
                        recycle(this.elements[index]);
                    }
                    this.positions[index] = -1;
                }
            }
        } else if (this.elements.length >= length) {
            int min = Math.min(length + start, this.elements.length);
            for (int index = start; index < min; index++) {
                if (this.elements[index] != null) {
                    recycle(this.elements[index]);
                }
            }
        } else {
            recycleAll();
        }
    }

    public final void recycleFrom(int start) {
        if (this.elements != null) {
            recycleRange(start, this.elements.length - start);
        }
    }

    /**
     * Allocates 8 slots if none exist. While count exceeds the length, a position maps to position
     * % length, so with 10 slots position 23 uses slot 3. The stored element there is recycled and
     * reused unless sparse positions show it already belongs to 23, and an empty slot gets a new
     * element from create. Otherwise the index is the position itself.
     */
    public final E obtain(int position) {
        prepare(this.elements != null ? this.elements.length : this.chunkSize, this.count);
        if (this.elements != null) {
            if (this.elements.length < this.count) {
                int slot = position % this.elements.length;
                if (this.elements[slot] != null) {
                    if (this.positions == null || this.positions[slot] != position) {
                        recycle(this.elements[slot]);
                    }
                } else {
                    this.elements[slot] = create();
                }
                if (this.positions != null) {
                    this.positions[slot] = position;
                }
            } else if (this.elements[position] == null) {
                this.elements[position] = create();
            }
            return this.elements[this.elements.length < this.count ? position % this.elements.length : position];
        }
        return null;
    }
}
