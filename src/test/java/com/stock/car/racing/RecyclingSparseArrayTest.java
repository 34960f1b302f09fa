/*
 * Drives a pooling array through a test subclass that counts create calls and logs every recycle
 * call, then checks by identity which element each position returns and which recycle call frees
 * it. One test covers the dense setting; the other covers the sparse setting, where two positions
 * can share one slot.
 */
package com.stock.car.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RecyclingSparseArrayTest
{
	static final class Pool extends RecyclingSparseArray<Object>
	{
		int created;

		final List<Object> recycled = new ArrayList<Object>();

		@Override
		protected Object create()
		{
			created++;
			return new Object();
		}

		@Override
		protected void recycle(final Object item)
		{
			// Appends on every call, so recycled.size() counts recycle calls, and one object
			// recycled twice appears twice.
			recycled.add(item);
		}

		@Override
		protected Object[] newArray(final int size)
		{
			return new Object[size];
		}
	}

	@Test
	public void denseModeKeepsAnElementAtItsPosition()
	{
		final Pool pool = new Pool();
		pool.prepare(10, 10);
		final Object third = pool.obtain(3);
		assertNotNull(third);
		assertSame(third, pool.obtain(3));
		// The second obtain of position 3 returns the held element without calling create again.
		assertEquals(1, pool.created);

		final Object fourth = pool.obtain(4);
		// Only position 3 is recycled here, so fourth stays held until recycleFrom(4) frees it.
		pool.recycleRange(3, 1);
		assertEquals(1, pool.recycled.size());
		assertSame(third, pool.recycled.get(0));
		pool.recycleFrom(4);
		assertSame(fourth, pool.recycled.get(1));
	}

	@Test
	public void sparseModeSharesSlotsAndRecyclesTheOccupant()
	{
		final Pool pool = new Pool();
		pool.prepare(8, 50);
		final Object element = pool.obtain(3);
		assertSame(element, pool.obtain(3));
		assertEquals(0, pool.recycled.size());

		// 11 takes slot 3 from 3: the occupant is recycled and handed back for 11.
		assertSame(element, pool.obtain(11));
		assertEquals(1, pool.recycled.size());
		assertEquals(1, pool.created);

		pool.recycleRange(11, 1);
		assertEquals(2, pool.recycled.size());
		pool.recycleAll();
		assertEquals(3, pool.recycled.size());
	}
}
