/*
 * Bitmap request that passes the decoded bitmap to its ResultCallback target when the request
 * finishes.
 */
package wings.net.http;

import android.graphics.Bitmap;

class BitmapCallbackRequest extends BitmapRequest<ResultCallback<Bitmap>>
{
	BitmapCallbackRequest(ResultCallback<Bitmap> target)
	{
		super(target);

	}

	@Override
	public void onFinished(boolean success)
	{
		// When the request fails, the callback is not called at all.
		if(success)
		{
			target.onResult(result);
		}
		
	}

}
