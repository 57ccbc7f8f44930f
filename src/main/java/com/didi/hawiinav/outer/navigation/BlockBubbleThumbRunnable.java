/*
 * Applies the captured bubble setting to the marker manager when run: mode 0 adds a new block
 * bubble, mode 1 updates it, and any other mode leaves the map unchanged.
 */
package com.didi.hawiinav.outer.navigation;

class BlockBubbleThumbRunnable
		implements Runnable
{
	public final BlockBubbleThumbCallback callback;

	public BlockBubbleThumbRunnable(BlockBubbleThumbCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run()
	{
		if (callback.mode == 0)
		{
			callback.markerManager.addBlockBubble(callback.setting);
			return;
		}
		if (callback.mode == 1)
		{
			callback.markerManager.updateBlockBubble(callback.setting);
			return;
		}
	}
}
