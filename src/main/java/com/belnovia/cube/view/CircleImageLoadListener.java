/*
 * Glide request listener that puts the loaded drawable on the given CircleImageView. Both
 * callbacks return false, so Glide still goes on with its own handling after success and after
 * failure.
 */
package com.belnovia.cube.view;

class CircleImageLoadListener implements
		com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {
	final CircleImageView imageView;

	CircleImageLoadListener(CircleImageView circleImageView) {
		imageView = circleImageView;
	}

	@Override
	public boolean onResourceReady(final com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model,
			com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
			boolean isFromMemoryCache, boolean isFirstResource) {
		imageView.setImageDrawable(resource);
		return false;
	}

	@Override
	public boolean onException(Exception e, String model,
			com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
			boolean isFirstResource) {
		// Failures leave the view as it is.
		return false;
	}
}
