package com.calvelin.playone.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Lets Picasso load "video:/path/to/file" as the first frame of that video.
 */
public class VideoRequestHandler extends RequestHandler {
	public static final String SCHEME_VIDEO = "video";

	@Override
	public boolean canHandleRequest(Request data) {
		return SCHEME_VIDEO.equals(data.uri.getScheme());
	}

	@Override
	public Result load(Request data, int networkPolicy) throws IOException {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(data.uri.getSchemeSpecificPart());
			Bitmap frame = retriever.getFrameAtTime(0);
			// No frame: Picasso counts the request as failed.
			return frame == null ? null : new Result(frame, Picasso.LoadedFrom.DISK);
		} finally {
			retriever.release();
		}
	}
}
