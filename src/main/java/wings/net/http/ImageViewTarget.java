/*
 * Puts the loaded Bitmap into the target ImageView after a successful request; a failure leaves
 * the view as it was.
 */
package wings.net.http;

import android.widget.ImageView;

class ImageViewTarget extends BitmapRequest<ImageView> {

	ImageViewTarget(ImageView view) {
		super(view);
	}

	@Override
	public void onFinished(boolean success) {
		if(!success) return;
		target.setImageBitmap(result);
	}
}
