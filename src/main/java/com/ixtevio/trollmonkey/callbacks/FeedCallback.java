/*
 * Callback receiving a loaded list of feeds or an error.
 */
package com.ixtevio.trollmonkey.callbacks;

import com.ixtevio.trollmonkey.models.Feed;

import java.util.ArrayList;

public interface FeedCallback {
	void onFeedsLoaded(ArrayList<Feed> imageList, Error error);
}
