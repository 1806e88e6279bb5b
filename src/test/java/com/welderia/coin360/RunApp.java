package com.welderia.coin360;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welderia.coin360.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The host's part of the start command (see the README): opens the app as its launcher does, with
 * the backend stand-in running, lets the first feed load, prints what the window shows and saves
 * it as target/main-window.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        final MainActivity activity = launch(MainActivity.class);
        final RecyclerView list = activity.findViewById(R.id.rvList);
        waitFor(() -> {
            TextView empty = activity.findViewById(R.id.tv_empty);
            return list.getAdapter().getItemCount() > 1 || (empty != null && empty.getText().length() > 0);
        });
        View window = activity.getWindow().getDecorView();
        layout(window);
        System.out.println("toolbar: " + activity.getSupportActionBar().getTitle());
        TextView empty = activity.findViewById(R.id.tv_empty);
        System.out.println("list: " + (empty != null && empty.isShown() ? empty.getText()
                : list.getAdapter().getItemCount() + " rows"));
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/main-window.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-window.png");
    }
}
