/*
 * Loads pictures and avatars through ImageLoader into views added to a live FeedBackActivity, then
 * samples pixels of whatever each view ends up showing to tell a loaded image from its placeholder
 * or error image. Successful loads are awaited first, then the failed ones, each by polling until
 * the sampled colours match. A second test checks that CircleTransformation cuts a circle from the
 * centred square of a wider bitmap and leaves the corners transparent.
 */
package com.welderia.coin360.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.welderia.coin360.AppTestBase;
import com.welderia.coin360.ui.FeedBackActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class ImageLoaderTest extends AppTestBase {
    private static final String IMAGES = "https://service.example/images/";
    /**
     * Glide keeps what it loaded: a query of its own makes each load a new one.
     */
    private static final String FRESH = "?load=" + System.nanoTime();

    /**
     * Returns 0 while a view has no drawable, so waitFor keeps polling: 0 never equals the opaque
     * colours the tests expect.
     */
    private static int pixel(Drawable drawable, int x, int y) {
        if (drawable == null) {
            return 0;
        }
        if (drawable instanceof TransitionDrawable) {
            // A fresh avatar fades in over the placeholder: what it ends on.
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        // Draws the drawable at its own intrinsic size, so coordinates refer to the image's pixels
        // rather than the view's.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        // -1 picks the centre.
        return x < 0 ? bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) : bitmap.getPixel(x, y);
    }

    /**
     * A fixed square size gives each view real dimensions once laid out.
     */
    private static ImageView addImage(FeedBackActivity activity, int size) {
        ImageView image = new ImageView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(image, new ViewGroup.LayoutParams(size, size));
        return image;
    }

    @Test
    public void picturesAndRoundAvatarsLoadWithPlaceholders() throws Exception {
        FeedBackActivity activity = launch(FeedBackActivity.class);
        final ImageView picture = addImage(activity, 100);
        final ImageView brokenPicture = addImage(activity, 100);
        final ImageView avatar = addImage(activity, 60);
        final ImageView brokenAvatar = addImage(activity, 60);
        final ImageView model = addImage(activity, 100);
        // Laid out before any load starts, so every view already has its measured size.
        layout(activity.getWindow().getDecorView());

        ImageLoader.loadPicture(activity, IMAGES + "photo1.png" + FRESH, picture);
        ImageLoader.loadPicture(activity, IMAGES + "missing.png" + FRESH, brokenPicture);
        ImageLoader.loadAvatar(activity, IMAGES + "avatar1.png" + FRESH, avatar);
        ImageLoader.loadAvatar(activity, IMAGES + "missing.png" + FRESH, brokenAvatar);
        // Loads an ImageUrl through Glide directly, outside ImageLoader, to show Glide can fetch
        // that model on its own.
        Glide.with(activity).load(new ImageUrl(IMAGES + "photo2.png" + FRESH)).into(model);

        // The picture is sampled near its corner and the avatar at its centre, which stays inside
        // the circle.
        waitFor(() -> pixel(picture.getDrawable(), 5, 5) == 0xFF1565C0
                && pixel(avatar.getDrawable(), -1, -1) == 0xFF2E7D32
                && pixel(model.getDrawable(), 5, 5) == 0xFF00838F);
        // The avatar's corner lies outside the circle, so rounding must have left it fully
        // transparent.
        assertEquals(0, Color.alpha(pixel(avatar.getDrawable(), 0, 0)));
        waitFor(() -> pixel(brokenAvatar.getDrawable(), -1, -1) == 0xFF7E97A6
                && pixel(brokenPicture.getDrawable(), -1, -1) == 0xFFB0B0B0);
    }

    @Test
    public void circleIsCutFromTheCentredSquare() {
        // A 300x200 red bitmap whose middle 200x200, x from 50 to 250, is painted green.
        Bitmap source = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Canvas canvas = new Canvas(source);
        canvas.clipRect(50, 0, 250, 200);
        canvas.drawColor(Color.GREEN);
        // The shorter side is 200, so the result is the centred 200x200 square, all green, even
        // though 10x10 is passed as the target size.
        Bitmap round = new CircleTransformation(RuntimeEnvironment.getApplication()).transform(new BitmapPoolAdapter(), source, 10, 10);
        assertEquals(200, round.getWidth());
        assertEquals(200, round.getHeight());
        // Points 3 and 196 on the middle row lie just inside the circle of radius 100; green there
        // proves no red from outside the centre square got in, while (2,2) falls outside the
        // circle.
        assertEquals(Color.GREEN, round.getPixel(3, 100));
        assertEquals(Color.GREEN, round.getPixel(196, 100));
        assertEquals(0, Color.alpha(round.getPixel(2, 2)));
    }
}
