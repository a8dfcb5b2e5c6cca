package com.torranex.mtvnewsapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.torranex.mtvnewsapp.ui.activities.ArticleActivity;
import com.torranex.mtvnewsapp.ui.activities.MainActivity;
import com.torranex.mtvnewsapp.ui.activities.ShareActivity;
import com.zalmedex.bento.lib.DoubleClickBrowserActivity;
import com.zalmedex.bento.lib.DoubleClickBumperActivity;
import com.zalmedex.bento.lib.NielsenOptOutActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF)
@org.robolectric.annotation.Config(application = ScratchResTest.App.class)
public class ScratchResTest {
    public static class App extends MtvNewsApp {
        dagger.ObjectGraph graph;
        @Override public void onCreate() { graph = dagger.ObjectGraph.create(Modules.list(this)); }
        @Override public Object getSystemService(String name) { return com.torranex.mtvnewsapp.modules.Injector.matchesService(name) ? graph : super.getSystemService(name); }
    }

    @Test public void inflate() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        Activity a = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        dump(a, "main0");
        ShadowLooper.idleMainLooper(800, java.util.concurrent.TimeUnit.MILLISECONDS);
        dump(a, "main1");
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        dump(a, "main2");

        Intent art = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class).putExtra("url", "http://www.mtv.com/news/123/x/").putExtra("referrer", "http://www.mtv.com/news/");
        dump(Robolectric.buildActivity(ArticleActivity.class, art).setup().get(), "article");

        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "s.png");
        try (OutputStream out = new FileOutputStream(img)) { Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out); }
        Intent share = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("url", "http://www.mtv.com/news/").putExtra("screenshot-capture", "file://" + img.getAbsolutePath());
        dump(Robolectric.buildActivity(ShareActivity.class, share).setup().get(), "share");

        dump(Robolectric.buildActivity(DoubleClickBrowserActivity.class, new Intent().putExtra("url", "http://localhost/")).setup().get(), "browser");
        dump(Robolectric.buildActivity(DoubleClickBumperActivity.class, new Intent().putExtra("url", "http://localhost/")).setup().get(), "bumper");
        dump(Robolectric.buildActivity(NielsenOptOutActivity.class, new Intent().putExtra("optOutUrl", "http://localhost/")).setup().get(), "nielsen");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        android.view.LayoutInflater.from(host).inflate(com.quadafen.android.bento.R.layout.doubleclick_ad, new android.widget.RelativeLayout(host));
        android.view.LayoutInflater.from(host).inflate(com.quadafen.android.bento.R.layout.doubleclick_fullscreen_ad_layout, null, false);
    }

    private static void dump(Activity a, String name) throws Exception {
        System.out.println("== " + name);
        print(a.getWindow().getDecorView().findViewById(android.R.id.content), "");
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("/tmp/res-" + name + ".png")) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    private static void print(View v, String indent) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " a=" + v.getAlpha() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + " ty=" + v.getTranslationY() + " en=" + v.isEnabled() + " act=" + v.isActivated());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
