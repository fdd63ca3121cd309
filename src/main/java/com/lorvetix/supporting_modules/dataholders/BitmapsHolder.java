package com.lorvetix.supporting_modules.dataholders;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.utils.io.BitmapDecoderAdapter;
import com.lorvetix.supporting_modules.utils.io.BitmapDecoderTask;
import com.lorvetix.supporting_modules.utils.io.BitmapsManager;

public class BitmapsHolder extends Fragment {

    //TAG for saving this fragment in memory
    private static final String TAG = "BitmapHolder";

    //in memory cache
    private static LruCache<String, Bitmap> bitmapsMemoryCache;

    //application context
    private static Activity activity;

    public BitmapsHolder() {
        // The cache is static, so every holder shares it; a new one is built only when none exists
        // or the current one holds nothing, and reset() forces a rebuild by nulling it first.
        if (bitmapsMemoryCache == null || bitmapsMemoryCache.size() <= 0) {
            // The limit is an eighth of the heap ceiling in kilobytes, e.g. a 256 MB heap gives
            // 32768, and sizeOf reports kilobytes too, so eviction starts well before the heap
            // fills.
            bitmapsMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    if (bitmap != null) {
                        // The cache size will be measured in kilobytes rather than
                        // number of items.
                        return bitmap.getByteCount() / 1024;
                    }
                    // A null value weighs nothing in the size count.
                    return 0;
                }
            };
        }
    }

    //reset or delete all content of this object
    public static void reset() {
        bitmapsMemoryCache = null;
        // The instance is discarded; the call is made only for the constructor's side effect of
        // rebuilding the static cache.
        new BitmapsHolder();
    }

    //check if we have a holder before creating a new one
    public static BitmapsHolder findOrCreateBitmapHolder(Activity activity) {
        //first save the application context
        BitmapsHolder.activity = activity;
        //check in the fragment manager if we have already a fragment with this tag
        BitmapsHolder holderBitmap = (BitmapsHolder) activity.getFragmentManager().findFragmentByTag(TAG);
        //no holder was found
        if (holderBitmap == null) {
            //new holder
            holderBitmap = new BitmapsHolder();
            //save the object in the fragment manager
            activity.getFragmentManager().beginTransaction().add(holderBitmap, TAG).commitAllowingStateLoss();
        }
        // The activity is stored statically even when an existing holder is found, so later calls
        // resolve resources against the most recent activity.
        return holderBitmap;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps this holder alive across configuration changes instead of
        // recreating it.
        super.onCreate(savedInstanceState);
        //set this to retain its content on configuration change
        setRetainInstance(true);
    }

    /**
     * Save a decoding bitmap to memory after decoding it
     *
     * @param fileName
     * @param bitmap   decoded bitmap should be saved in memory
     */
    private void saveBitmap(String fileName, Bitmap bitmap) {
        //if this bitmap is null
        if (bitmap == null) {
            return;
        }

        //get the bitmap key: name
        String realPath = extractKey(fileName);

        //save in memory(real path) if the cache does not contain this bitmap and it is not null
        if (realPath != null && bitmapsMemoryCache.get(realPath) == null) {
            // The first bitmap stored under a key stays; a later decode of the same file is
            // dropped rather than replacing it.
            bitmapsMemoryCache.put(realPath, bitmap);
        }
    }

    /**
     * Retrieve a decoding bitmap from memory after decoding it
     *
     * @param fileName
     *
     * @return Bitmap
     */
    private Bitmap retrieveBitmap(String fileName) {
        if (extractKey(fileName) != null) {
            // A path outside the app's files directory yields no key, so it is never found in the
            // cache and always decoded again.
            return bitmapsMemoryCache.get(extractKey(fileName));
        }
        return null;
    }

    /**
     * Set an existing bitmap to a view from memory cache or load it if it was not already saved in memory cache
     *
     * @param <E>
     * @param image
     * @param path
     */
    public <E extends View> void setBitmap(final E image, String path, int sizeInDp) {
        try {
            //retrieve bitmap from in memory cache
            Bitmap bitmap = retrieveBitmap(path);

            //set the bitmap as a background to the view if it was saved or wait for bitmap decoding
            if (bitmap == null) {
                // Only an ImageView gets the loading animation; other views keep their current
                // content until decoding finishes.
                if (image instanceof ImageView) {
                    ((ImageView) image).setImageResource(R.drawable.animation_loading);
                }

                // The path is copied to a final local so the anonymous callback can capture it as
                // the cache key.
                final String key = path;
                // Create a pair of params to send to doInBackground
                new BitmapDecoderTask<Void>(activity, new BitmapDecoderAdapter() {
                    @Override
                    public void onBitmapDecodeComplete(BitmapDrawable bitmap) {
                        //set the bitmap for the view
                        if (bitmap != null && image != null) {
                            //removing drawable
                            if (image instanceof ImageView) {
                                ((ImageView) image).setImageDrawable(null);
                            }

                            //set post background for the view
                            ResourceManager.setDrawable(image,
                                    new BitmapDrawable(activity.getResources(), bitmap.getBitmap()));
                        }
                        //save the bitmap
                        if (bitmap != null) {
                            // The decoded bitmap is cached even when the view is null, so a later
                            // request for the same path hits memory.
                            saveBitmap(key, bitmap.getBitmap());
                        }
                    }
                }).execute(path, String.valueOf(sizeInDp));
            } else {
                //set post background
                ResourceManager.setDrawable(image, new BitmapDrawable(activity.getResources(), bitmap));
            }
        } catch (Exception e) {
            // Any failure while setting the bitmap is reported with the exception message plus a
            // trailing space.
            new MainActivity().onResourceNotFoundOrCorrupt(e.getMessage() + " ");
            e.printStackTrace();
        }
    }

    public <E extends View> void setBitmap(E image, String path) {
        // A null path is ignored here and the default size is the icon_height resource.
        if (path != null)
            setBitmap(image, path, activity.getResources().getInteger(R.integer.icon_height));
    }

    /**
     * Set an existing bitmap to a view from memory cache or load it if it was not already saved in memory cache
     *
     * @param image
     * @param path
     */
    public void setBitmapWithoutBound(final View image, String path) {
        //retrieve bitmap from in memory cache
        Bitmap bitmap = retrieveBitmap(path);
        //set the bitmap as a background to the view if it was saved or wait for bitmap decoding
        if (bitmap == null) {
            // Unlike the sized variant, this decodes without a size argument.
            if (image instanceof ImageView) {
                ((ImageView) image).setImageResource(R.drawable.animation_loading);
            }
            final String key = path;
            new BitmapDecoderTask<Void>(activity, new BitmapDecoderAdapter() {
                @Override
                public void onBitmapDecodeComplete(BitmapDrawable bitmap) {
                    //set the bitmap for the view
                    if (bitmap != null && image != null) {
                        //set post background for the view
                        ResourceManager.setDrawable(image, bitmap);
                        //removing drawable
                        if (image instanceof ImageView) {
                            ((ImageView) image).setImageDrawable(null);
                        }
                    }
                    //save the bitmap
                    if (bitmap != null) {
                        // After decoding, the drawable is set before the ImageView's own image is
                        // cleared, so the loading animation disappears only once the result is in
                        // place.
                        saveBitmap(key, bitmap.getBitmap());
                    }
                }
            }).execute(path);
        } else {
            //set post background
            ResourceManager.setDrawable(image, new BitmapDrawable(activity.getResources(), bitmap));
            // The ImageView's foreground image is cleared so the cached bitmap set as the drawable
            // is what shows.
            if (image instanceof ImageView) {
                ((ImageView) image).setImageDrawable(null);
            }
        }
    }

    /**
     * This never decodes; if the bitmap is not already cached the view is left untouched.
     */
    public void setNinePathBitmapWithoutBound(final View image, final String path) {
        //retrieve bitmap from in memory cache
        Bitmap bitmap = retrieveBitmap(path);
        //set the bitmap as a background to the view only if it was saved
        if (bitmap != null) {
            //set post background
            ResourceManager.setDrawable(image,
                    BitmapsManager.getNinePatchDrawable(activity.getResources(), bitmap));
            // Clearing the foreground image lets the nine-patch drawable show.
            if (image instanceof ImageView) {
                ((ImageView) image).setImageDrawable(null);
            }
        }
    }

    public void doBitmapTask(BitmapDecoderTask.BitmapDecodeListener listener) {
        // The task runs with no path, so the listener alone supplies what is decoded.
        new BitmapDecoderTask<Void>(activity, listener).execute();
    }

    /**
     * Save a bitmap to in memory cache if it was never loaded before
     *
     * @param path
     */
    public void loadBitmap(final String path) {
        //retrieve bitmap from in memory cache
        Bitmap bitmap = retrieveBitmap(path);
        // Decodes in the background only to fill the cache; no view is updated.
        final String key = path;
        //decode the bitmap if it was not saved yet
        if (bitmap == null) {
            new BitmapDecoderTask<Void>(activity, new BitmapDecoderAdapter() {
                @Override
                public void onBitmapDecodeComplete(BitmapDrawable bitmap) {
                    //save the bitmap
                    if (bitmap != null) {
                        saveBitmap(key, bitmap.getBitmap());
                    }
                }
            }).execute(path);
        }
    }

    public BitmapDrawable loadBitmapSynch(String path) {
        Bitmap bitmap = retrieveBitmap(path);
        // Paths containing "null/" are not decoded; the result then wraps a null bitmap.
        if (bitmap == null && !path.contains("null/")) {
            //decode a bitmap and save it
            bitmap = BitmapsManager.decodeSampledBitmapDrawableInDp(activity.getResources(), path,
                    activity.getResources().getInteger(R.integer.icon_height)).getBitmap();
            // A null decode is not cached, so the next call tries again.
            if (bitmap != null) {
                saveBitmap(path, bitmap);
            }
        }

        // The returned drawable always wraps whatever bitmap was found, which may be null.
        return new BitmapDrawable(activity.getResources(), bitmap);
    }

    public BitmapDrawable loadBitmapSynchWithoutBound(String path) {
        Bitmap bitmap = retrieveBitmap(path);
        if (bitmap == null) {
            //decode a bitmap and save it
            bitmap = BitmapsManager.decodeSampledBitmapDrawableInDp(activity.getResources(), path, 32).getBitmap();
            if (bitmap != null) {
                saveBitmap(path, bitmap);
            }
        }

        return new BitmapDrawable(activity.getResources(), bitmap);
    }

    public BitmapDrawable loadBitmapSynch(String path, int sizeInDp) {
        Bitmap bitmap = retrieveBitmap(path);
        if (bitmap == null) {
            //decode a bitmap and save it
            bitmap = BitmapsManager.decodeSampledBitmapDrawableInDp(activity.getResources(), path, sizeInDp).getBitmap();
            if (bitmap != null) {
                saveBitmap(path, bitmap);
            }
        }

        return new BitmapDrawable(activity.getResources(), bitmap);
    }

    /**
     * Sizes here go to decodeSampledBitmap directly rather than through the dp-based decoder.
     */
    public BitmapDrawable loadBitmapSynch(String path, int reqWidth, int reqHeight) {
        Bitmap bitmap = retrieveBitmap(path);
        if (bitmap == null) {
            //decode a bitmap and save it
            bitmap = new BitmapDrawable(activity.getResources(),
                    BitmapsManager.decodeSampledBitmap(path, reqWidth, reqHeight)).getBitmap();
            if (bitmap != null) {
                saveBitmap(path, bitmap);
            }
        }

        return new BitmapDrawable(activity.getResources(), bitmap);
    }

    /**
     * Extract the real path using the package name of the application
     *
     * @param path
     *
     * @return String
     */
    private String extractKey(String path) {
        // The key is the path from "<package>/files" onward, e.g. "/data/x/<package>/files/a.png"
        // becomes "<package>/files/a.png", so different absolute prefixes share one entry.
        String packageName = activity.getPackageName() + "/files";
        String realPath = null;
        //search path and extract the name
        if (path.contains(packageName)) {
            // The first occurrence of the package segment marks the start of the key.
            realPath = path.substring(path.indexOf(packageName));
        }
        return realPath;
    }

    private Bitmap decodeImageFromBase64(String key, String iconBase64) {
        Bitmap bitmap = retrieveBitmap(key);
        if (bitmap == null) {
            //decode a bitmap
            byte[] decodedString = Base64.decode(iconBase64, Base64.DEFAULT);
            // A byte array that cannot be decoded yields null, which is returned without caching.
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

            //save the bitmap
            if (bitmap != null) {
                saveBitmap(key, bitmap);
            }
        }

        return bitmap;
    }

    /**
     * Set an existing bitmap to a view from memory cache or load it if it was not already saved in memory cache
     *
     * @param image
     * @param path
     */
    public void setBitmapWithoutBoundFromBase64(final View image, String path, String iconBase64) {
        //retrieve bitmap from in memory cache
        Bitmap bitmap = retrieveBitmap(path);
        //set the bitmap as a background to the view if it was saved or wait for bitmap decoding
        if (bitmap == null) {
            if (image instanceof ImageView) {
                ((ImageView) image).setImageResource(R.drawable.animation_loading);
            }
            final String key = path;
            // The Base64 text is handed to the task, and onBitmapDecode below decodes it instead
            // of reading a file.
            new BitmapDecoderTask<String>(activity, iconBase64, new BitmapDecoderAdapter<String>() {
                @Override
                public void onBitmapDecodeComplete(BitmapDrawable bitmap) {
                    //set the bitmap for the view
                    if (bitmap != null && image != null) {
                        //set post background for the view
                        ResourceManager.setDrawable(image, bitmap);
                        //removing drawable
                        if (image instanceof ImageView) {
                            ((ImageView) image).setImageDrawable(null);
                        }
                    }
                    //save the bitmap
                    if (bitmap != null) {
                        saveBitmap(key, bitmap.getBitmap());
                    }
                }

                @Override
                public BitmapDrawable onBitmapDecode(String params) {
                    // Decoding through decodeImageFromBase64 checks the cache again and stores the
                    // result.
                    return new BitmapDrawable(activity.getResources(), decodeImageFromBase64(key, params));
                }
            }).execute();
        } else {
            //set post background
            ResourceManager.setDrawable(image, new BitmapDrawable(activity.getResources(), bitmap));
            if (image instanceof ImageView) {
                ((ImageView) image).setImageDrawable(null);
            }
        }
    }
}
