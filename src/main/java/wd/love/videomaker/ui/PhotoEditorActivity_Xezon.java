/*
 * Edits a list of photos one at a time and saves each one as a square composite image. Photo paths
 * come from the launching intent. Each photo is loaded at screen width and shown sharp and centred
 * over a blurred copy of itself, with a filter overlay, a border overlay and sticker or text views
 * stacked in a root layout above it. A bottom tab bar switches a ViewFlipper between tool panels,
 * each backed by a fragment that is added hidden at startup; some tab actions wait until an
 * interstitial ad is closed. Saving draws the whole content area into a bitmap and then loads the
 * next photo, or opens the duration screen after the last one.
 */
package wd.love.videomaker.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.wonderkiln.blurkit.BlurKit;

import java.util.ArrayList;

import wd.love.videomaker.BaseActivity_Xezon;
import wd.love.videomaker.Duration_Activity_Xezon;
import wd.love.videomaker.R;
import wd.love.videomaker.Xezon_Const;
import wd.love.videomaker.asyncloader.IDoBackGround;
import wd.love.videomaker.system.Config;
import wd.love.videomaker.ui.adapter.MyAdapter;
import wd.love.videomaker.ui.edit.StickerFragment;
import wd.love.videomaker.ui.edit.entity.ItemView;
import wd.love.videomaker.ui.widget.StickerViewEdit;
import wd.love.videomaker.util.BitmapUtil;
import wd.love.videomaker.util.FileUtil;
import wd.love.videomaker.util.LayoutUtil;
import wd.love.videomaker.util.Logger;
import wd.love.videomaker.util.UtiLibs;

/**
 * Per-frame editing state lives in fields shared by the UI callbacks and ad listeners. indexFrame
 * is kept one ahead of the frame on screen, so the frame being edited is always
 * listPathFrames[indexFrame - 1].
 */
public class PhotoEditorActivity_Xezon extends BaseActivity_Xezon {
    /**
     * Number of bottom tabs. setTabMenuBottom fills exactly this many slots, indexes 0 to 6, so
     * any index passed to it must be below 7.
     */
    public static final int TAB_SIZE = 7;
    private static final String TAG = PhotoEditorActivity_Xezon.class.getSimpleName();
    private BackgroundFragment backgroundFragment;
    /**
     * Working bitmap for the background blur. After every blur it is replaced by a fresh reload of
     * str_globalPath, so it is not the bitmap on screen.
     */
    private Bitmap bitmapForMAIN;
    /**
     * bitmapMain is the sharp photo shown in imgMain, and rotate and flip replace it. When
     * bitmapTmp is non-null, those operations transform it alongside bitmapMain.
     */
    private Bitmap bitmapMain,bitmapTmp;
    private FilterFragment filterFragment;

    private FrameLayout frameLayoutMirror;
    ImageView imgMain;
    private LinearLayout llBackMain,llSave;

    /**
     * The com.facebook.ads interstitial. Tabs that show it first record in fb_ad which action to
     * finish once it is dismissed.
     */
    private InterstitialAd interstitialAd;
    private RelativeLayout mContentMainAll;
    private RelativeLayout mContentRootView;
    private StickerViewEdit mCurrentView;

    private TextView mTvCountFrame;

    /**
     * Child 7 is the "no tool panel" state: the editor starts there, clearViewFlipper and the flip
     * and rotate tabs return to it, and onBackPressed tests for it.
     */
    private ViewFlipper mViewFlipperEditor;
    private ImageView ivBackgroundBlur,mFilterImage,mBorderImage;
    FrameLayout.LayoutParams layoutMirrorParams;

    /**
     * filePathNew is the path of the frame being loaded. filePathSave is overwritten by the path
     * that BitmapUtil.saveBitmapToLocal returns, and updateMedia receives that value.
     */
    private String filePathNew = "",
            filePathSave = "";
    int[] iconBorderlist;
    /**
     * Read from the "photo_id_list" extra. If the intent or the extra is missing, the activity
     * finishes.
     */
    private ArrayList<String> listPathFrames;

    /**
     * AdMob interstitial. The blur, border, text, rotate and save actions show it when it is
     * loaded, and a new one is requested each time one is closed.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private String str_globalPath;
    private StickerFragment stickerFragment;
    private TextFragment textFragment;
    private RecyclerView recyclerView_Border;
    private SeekBar mSbSize,mSbBlur;
    /**
     * Count of frames loaded so far. It is 0 before the first nextFrame and 1 while the first
     * photo is shown.
     */
    private int indexFrame = 0;

    /**
     * Which deferred tab action onInterstitialDismissed must replay: 0 is filter, 1 is emoji, 2 is
     * flip.
     */
    public int fb_ad;

    /**
     * Builds an ad request and loads it into mInterstitialAd. It is called once at setup and again
     * after every close, so the next ad can be ready.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Ads are configured first, then the views in iniUI, and then iniEditor. That order matters
     * because iniEditor loads the first frame and needs the counter, mirror frame and sliders that
     * iniUI looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoeditor_activity_xezon);
        // The interstitial object is always created. It is loaded and given a listener only when
        // the ad flag is set, and onClick shows it only when isAdLoaded reports true.
        interstitialAd = new com.facebook.ads.InterstitialAd(this, Xezon_Const.FB_INTERSTITIAL_AD_PUB_ID_2);
        if (Xezon_Const.isActive_adMob) {
            this.interstitialAd.loadAd();
            try {
                this.interstitialAd.setAdListener(new InterstitialAdListener() {
                    // Replays the steps onClick skipped for the tab stored in fb_ad. For example,
                    // tapping filter while an ad is ready sets fb_ad to 0 and shows the ad; on
                    // dismissal tab 1 is highlighted, flipper child 2 is shown and the filter
                    // fragment is opened.
                    public void onInterstitialDismissed(Ad ad) {
                        if (fb_ad == 0) {
                            setTabMenuBottom(1);
                            mViewFlipperEditor.setDisplayedChild(2);
                            changeFilterState();
                        } else if (fb_ad == 1) {
                            setTabMenuBottom(3);
                            mViewFlipperEditor.setDisplayedChild(5);
                            changeStickerState();
                        } else if (fb_ad == 2) {
                            setTabMenuBottom(5);
                            mViewFlipperEditor.setDisplayedChild(7);
                            flipVImage();
                        }
                        // Starts loading another ad so a later deferred tab can show one too.
                        PhotoEditorActivity_Xezon.this.interstitialAd.loadAd();
                    }

                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    public void onAdLoaded(Ad ad) {
                    }

                    public void onAdClicked(Ad ad) {
                    }

                    public void onLoggingImpression(Ad ad) {
                    }

                    public void onError(Ad ad, AdError adError) {
                    }
                });
            } catch (Exception e) {
            }
        }

        // Constructed even when ads are off, because onClick calls isLoaded on this object in
        // several tabs and needs it to be non-null.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (Xezon_Const.isActive_adMob) {
            try
            {
                mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                });

                requestNewInterstitial();
            }catch (Exception e){}
        }

        if (Xezon_Const.isActive_adMob) {
            // The banner is looked up and loaded only when the ad flag is set; otherwise mAdView
            // stays null.
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);

        }

        imgMain = findViewById(R.id.img_main);
        iniUI();
        iniEditor();
    }

    /**
     * Looks up the views and wires clicks for save and back. It must run before the first frame is
     * loaded.
     */
    public void iniUI() {
        llSave = findViewById(R.id.llSave);
        llSave.setOnClickListener(this);
        mTvCountFrame = findViewById(R.id.tv_frame_count);
        llBackMain= findViewById(R.id.llBackMain);
        llBackMain.setOnClickListener(this);
        frameLayoutMirror = findViewById(R.id.frameLayoutMirror);
        mContentMainAll= findViewById(R.id.rlMainALl);
        // The main content area is forced to a square one screen width on each side. Saving draws
        // this container, so a saved image has that height.
        mContentMainAll.getLayoutParams().width= Config.SCREENWIDTH;
        mContentMainAll.getLayoutParams().height= Config.SCREENWIDTH;

        mContentRootView = findViewById(R.id.rlMain);
        mViewFlipperEditor = findViewById(R.id.view_flipper_editor);
        // Starts on child 7, so no tool panel is shown at launch.
        mViewFlipperEditor.setDisplayedChild(7);
        recyclerView_Border = findViewById(R.id.recyclerView_Border);

        ivBackgroundBlur = findViewById(R.id.ivBackgroundBlur);
        mSbSize = findViewById(R.id.sb_size);
        mSbBlur = findViewById(R.id.sb_blur);


    }

    /**
     * getData loads the first frame before the fragments and border list are built. If getData
     * calls finish(), the remaining setup in this method still runs, because finish() does not
     * return early.
     */
    private void iniEditor(){
        getData();
        initBackgroundUI();
        initFilterUI();
        addBorder();
        initEmojiUI();
        initAddTextUI();

    }
    /**
     * Returns to the empty panel. Passing -1 leaves every tab unhighlighted.
     */
    public void clearViewFlipper() {
        mViewFlipperEditor.setDisplayedChild(7);
        setTabMenuBottom(-1);
    }

    private View[] viewMenuBottomList;

    /**
     * The seven tab views are looked up on the first call only. Each call paints all of them black
     * and then highlights the one at index; for example, 3 highlights the emoji tab and -1
     * highlights none.
     */
    private void setTabMenuBottom(int index) {
        if (viewMenuBottomList == null) {
            viewMenuBottomList = new View[TAB_SIZE];
            viewMenuBottomList[0] = findViewById(R.id.iv_blur);
            viewMenuBottomList[1] = findViewById(R.id.iv_filter);
            viewMenuBottomList[2] = findViewById(R.id.iv_border);
            viewMenuBottomList[3] = findViewById(R.id.iv_emoji);
            viewMenuBottomList[4] = findViewById(R.id.iv_addtext);
            viewMenuBottomList[5] = findViewById(R.id.iv_flip);
            viewMenuBottomList[6] = findViewById(R.id.iv_rotate);

        }
        for (int i = 0; i < viewMenuBottomList.length; i++) {
            viewMenuBottomList[i].setBackgroundResource(R.color.app_black);
        }
        if (index >= 0) viewMenuBottomList[index].setBackgroundResource(R.color.colorAccent);
    }

    /**
     * The extra must be an ArrayList of String paths. The cast is unchecked, so a different list
     * type would fail only when an element is read.
     */
    private void getData() {
        Intent intent = getIntent();

        if (intent != null) {
            listPathFrames =(ArrayList<String>) intent.getSerializableExtra("photo_id_list");
            if(listPathFrames!=null)
            {
                nextFrame();
            }
            else finish();
        } else finish();
    }

    /**
     * Loads the path at indexFrame and then advances the counter. With three paths, the first call
     * loads index 0, sets indexFrame to 1 and shows "1/3". Callers must keep indexFrame below the
     * list size; saveContent checks this before calling. A null entry skips loading but still
     * advances.
     */
    private void nextFrame() {
        filePathNew =listPathFrames.get(indexFrame);
        Logger.d(indexFrame+". filePathNew: "+filePathNew);
        if(filePathNew!=null) addBackground(filePathNew);

        indexFrame++;
        mTvCountFrame.setText(""+indexFrame+"/"+listPathFrames.size());
    }

    private void addBackground(String path) {
        /*
         * Save path for global variable
         * */
        str_globalPath =path;
        // The image is resampled to the screen width. A null result means the path could not be
        // loaded, and then only the toast and the blur slider setup below run, with nothing to blur.
        bitmapForMAIN = BitmapUtil.resampleImage(path,Config.SCREENWIDTH);
        if(bitmapForMAIN!=null){
            /*
             * Keep the loaded bitmap as the application's original bitmap
             * */
            this.myApplication.setBitmapOld(bitmapForMAIN);
            /*
             * set size of Background
             * */
            layoutMirrorParams = new  FrameLayout.LayoutParams(Config.SCREENWIDTH-200,Config.SCREENWIDTH-200);
            // The photo frame starts as a centred square 200 px smaller than the screen width; on
            // a 1080 px screen that is 880 by 880.
            int margin=0;
            layoutMirrorParams.leftMargin=margin;
            layoutMirrorParams.topMargin=margin;
            layoutMirrorParams.gravity= Gravity.CENTER;
            frameLayoutMirror.setLayoutParams(layoutMirrorParams);
            // bitmapMain shares the loaded bitmap. Rotate and flip later replace bitmapMain, while
            // the blur keeps working from reloads of the path.
            bitmapMain=bitmapForMAIN;
            addMirrorToLayout(bitmapMain,margin);
            // The background briefly shows the sharp photo until initBlur, further down, replaces
            // it with a blurred copy.
            ivBackgroundBlur.setImageBitmap(bitmapMain);
            // The previous frame's filter, border and stickers are cleared before the new ones.
            mContentRootView.removeAllViews();
            /*
             * Create View for Filter
             * */
            mFilterImage = LayoutUtil.createImageView(this,0,0,Config.SCREENWIDTH, Config.SCREENWIDTH);
            // The filter view is added before the border view, so the border draws above the
            // filter. Stickers and text added later draw above both.
            mContentRootView.addView(mFilterImage);
            /*
             * Create View for Border
             * */
            mBorderImage = LayoutUtil.createImageView(this,0,0,Config.SCREENWIDTH, Config.SCREENWIDTH);
            mContentRootView.addView(mBorderImage);

            // The size slider runs from 0 to the screen width and starts 100 below it. On the
            // first frame no listener is attached yet when this start value is set, so the frame
            // keeps its initial size until the user moves the slider.
            mSbSize.setMax(Config.SCREENWIDTH );
            mSbSize.setProgress(Config.SCREENWIDTH -100);
            mSbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    int size=progress ;
                    // Odd sizes are rounded up to even; for example, a progress of 873 gives an
                    // 874 by 874 frame.
                    if(size%2!=0)size++;
                    // Changes the shared layoutMirrorParams object and applies it again, so the
                    // frame stays centred while it resizes.
                    layoutMirrorParams.height=size;
                    layoutMirrorParams.width=size;
                    frameLayoutMirror.setLayoutParams(layoutMirrorParams);
                    frameLayoutMirror.invalidate();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        else{
            Toast.makeText(this, "Images error", Toast.LENGTH_SHORT).show();
        }
        // The blur slider ranges from 0 to 25 and starts at 25. initBlur(1) ends by calling
        // updateBlur(25), so after loading, the background matches the slider at radius 25.
        mSbBlur.setMax(25);
        mSbBlur.setProgress(25);
        initBlur(1);
        mSbBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The blur is applied only when the slider is released. A progress of 0 is sent as
                // 1, so the smallest radius used is 1.
                if (seekBar.getId() == R.id.sb_blur) {
                    int blur = seekBar.getProgress();
                    if (blur > 0) {
                        updateBlur(blur);
                    }
                    else
                        updateBlur(1);
                }
            }
        });
    }
    /**
     * Puts the sharp photo into imgMain and makes the mirror frame's background transparent, so
     * the blurred background shows around the photo.
     */
    public void addMirrorToLayout(Bitmap bmp,int margin){

        imgMain.setImageBitmap(bmp);
        frameLayoutMirror.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    /*
     * Init for background
     * */
    public void initBlur(int blur) {
        // A copy is blurred, so the shown photo and the application's original stay sharp. The
        // blurred bitmap is handed to the view, and a fresh copy is then reloaded from
        // str_globalPath, so the next blur starts from the loaded photo instead of building on
        // this one. str_globalPath must already be set, as addBackground does before calling this.
        if (bitmapForMAIN == null) return;
        bitmapForMAIN = bitmapForMAIN.copy(bitmapForMAIN.getConfig(), true);
        BlurKit.getInstance().blur(bitmapForMAIN, blur);
        ivBackgroundBlur.setImageBitmap(bitmapForMAIN);
        bitmapForMAIN = BitmapUtil.resampleImage(str_globalPath,Config.SCREENWIDTH);
        // When the reload just above succeeds, this replaces the radius-1 result, so the
        // background shown after initBlur is the radius-25 blur. If the reload returns null, the
        // radius-1 image stays.
        updateBlur(25);
    }
    public void updateBlur(int blur){
        // Each call blurs the freshly reloaded copy, so the shown result depends only on this
        // radius, not on earlier calls. Nothing is blurred when the photo could not be loaded.
        if (bitmapForMAIN == null) return;
        BlurKit.getInstance().blur(bitmapForMAIN, blur);
        ivBackgroundBlur.setImageBitmap(bitmapForMAIN);
        bitmapForMAIN = BitmapUtil.resampleImage(str_globalPath,Config.SCREENWIDTH);
    }
    /*
     * End with background
     * */

    /*
     * Start with Border
     * */
    private void addBorder()
    {
        // Index 0 is the "none" icon and indexes 1 to 31 are border drawables. The adapter reports
        // positions in this array, and the selection listener uses them to index it directly.
        iconBorderlist=new int[]{
                R.drawable.icon_none,
                R.drawable.frame_1,
                R.drawable.frame_2,
                R.drawable.frame_3,
                R.drawable.frame_4,
                R.drawable.frame_5,
                R.drawable.frame_6,
                R.drawable.frame_7,
                R.drawable.frame_8,
                R.drawable.frame_9,
                R.drawable.frame_10,
                R.drawable.frame_11,
                R.drawable.frame_12,
                R.drawable.frame_13,
                R.drawable.frame_14,
                R.drawable.frame_15,
                R.drawable.frame_16,
                R.drawable.frame_17,
                R.drawable.frame_18,
                R.drawable.frame_19,
                R.drawable.frame_20,
                R.drawable.frame_21,
                R.drawable.frame_22,
                R.drawable.frame_23,
                R.drawable.frame_24,
                R.drawable.frame_25,
                R.drawable.frame_26,
                R.drawable.frame_27,
                R.drawable.frame_28,
                R.drawable.frame_29,
                R.drawable.frame_30,
                R.drawable.frame_31
        };

        // The border picker scrolls horizontally. The adapter is given the icon list, a listener
        // for the tapped index, and the colours for normal and selected items.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        int colorNormal=getResources().getColor(R.color.trgb_262626);
        int colorSelected = getResources().getColor(R.color.colorAccent);

        MyAdapter myAdapter = new MyAdapter(iconBorderlist, new MyAdapter.CurrentCollageIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                Logger.d(TAG,"---- filter >> index: "+index);
                // A positive index loads that drawable as a bitmap through Glide and puts it into
                // the border overlay once it is ready; if loading fails, the previous border
                // stays. Index 0 clears the overlay, and a negative index changes nothing.
                if(index>0)
                {
                    Glide.with(PhotoEditorActivity_Xezon.this).load(iconBorderlist[index]).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            mBorderImage.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {

                        }
                    });
                }
                else if(index ==0){
                    mBorderImage.setImageResource(android.R.color.transparent);
                }
            }
        },colorNormal,colorSelected,false,true);

        recyclerView_Border.setLayoutManager(linearLayoutManager);
        recyclerView_Border.setAdapter(myAdapter);
        recyclerView_Border.setItemAnimator(new DefaultItemAnimator());
    }
    /*
     * Start with background
     * */

    public void initBackgroundUI() {
        // Each tool fragment is added hidden under a fixed tag. Its change...State method later
        // finds it by that same tag, so the tag strings must match.
        backgroundFragment = new BackgroundFragment();

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.add(R.id.frame_background, backgroundFragment, "background");
        transaction.hide(backgroundFragment);
        transaction.commit();
    }
    public void  changeBackgroundState() {

        // Shows the panel only if it is not already showing. It first fetches the instance
        // registered under "background" and shows that one.
        if (backgroundFragment.getShowFragment() == false) {
            backgroundFragment = (BackgroundFragment) getSupportFragmentManager()
                    .findFragmentByTag("background");
            backgroundFragment.show();
        }
    }
    /*
     * End with background
     * */
    /*
     * Start with Filter
     * */

    public void initFilterUI() {
        filterFragment = new FilterFragment();

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.add(R.id.frame_filter, filterFragment, "Filter");
        transaction.hide(filterFragment);
        transaction.commit();
    }
    /**
     * Works the same way as the background panel, using the "Filter" tag.
     */
    public void  changeFilterState() {

        if (filterFragment.getShowFragment() == false) {
            filterFragment = (FilterFragment) getSupportFragmentManager()
                    .findFragmentByTag("Filter");
            filterFragment.show();
        }
    }
    /*
     * End with Filter
     * */

    /*
     * Start with Emoji
     * */
    public void initEmojiUI() {
        stickerFragment = new StickerFragment();

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.add(R.id.frame_emoji, stickerFragment, "Emoji");
        transaction.hide(stickerFragment);
        transaction.commit();
    }
    /**
     * Works the same way, using the "Emoji" tag.
     */
    public void  changeStickerState() {

        if (stickerFragment.getShowFragment() == false) {
            stickerFragment = (StickerFragment) getSupportFragmentManager()
                    .findFragmentByTag("Emoji");
            stickerFragment.show();
        }
    }
    /**
     * Creates a sticker from a drawable, adds it full size at the top of the stack, and makes it
     * the one being edited. Its delete control removes only that sticker. If setting the image
     * throws, the error is logged and no sticker is added.
     */
    public void addStickerView(int drawableId) {
        final StickerViewEdit stickerView = new StickerViewEdit(PhotoEditorActivity_Xezon.this);
        try {
            stickerView.setImageResource(drawableId);
            stickerView.setOperationListener(new StickerViewEdit.OperationListener() {
                @Override
                public void onDeleteClick() {
                    mContentRootView.removeView(stickerView);
                }

                @Override
                public void onEdit(StickerViewEdit stickerView) {
                    mCurrentView.setInEdit(false);
                    mCurrentView = stickerView;
                    mCurrentView.setInEdit(true);
                }

                @Override
                public void onTop(StickerViewEdit stickerView) {
                }
            });
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mContentRootView.addView(stickerView, layout);
            setCurrentEdit(stickerView);
        } catch (Exception e) {
            Logger.d(TAG,"-- error resize bitmap  in addStickerView function");
        }

    }

    /**
     * Only one sticker is in edit mode at a time: the previous one loses its edit state before the
     * new one takes it.
     */
    private void setCurrentEdit(StickerViewEdit stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }
    /*
     * End with Emoji
     * */

    /*
     * Start with ADD TEXT
     * */
    public void initAddTextUI() {
        textFragment = new TextFragment();

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.add(R.id.frame_text, textFragment, "Text");
        transaction.hide(textFragment);
        transaction.commit();
    }
    /**
     * Works the same way, using the "Text" tag.
     */
    public void  changeAddTextState() {

        if (textFragment.getShowFragment() == false) {
            textFragment = (TextFragment) getSupportFragmentManager()
                    .findFragmentByTag("Text");
            textFragment.show();

        }
    }

    /**
     * Turns the typed text into a sticker by drawing the EditText into a bitmap; empty text does
     * nothing. The background, cursor, error and selection are cleared first so they do not appear
     * in the snapshot. The EditText must already be laid out with a non-zero size, because
     * Bitmap.createBitmap rejects zero dimensions.
     */
    public void addStickerText(final EditText editText) {
        if(editText.getText().toString().length()!=0) {
            editText.setBackgroundColor(getResources().getColor(R.color.app_tranparent));
            editText.setCursorVisible(false);
            editText.setSelectAllOnFocus(false);
            editText.setError(null);
            editText.setSelected(false);
            editText.clearComposingText();
            Bitmap textBitmap = Bitmap.createBitmap(
                    editText.getWidth(),
                    editText.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(textBitmap);
            // Lays the EditText out at the origin, so draw renders it at the top-left of the
            // snapshot canvas.
            editText.layout(0, 0,
                    editText.getWidth(),
                    editText.getHeight());
            editText.draw(canvas); // Draw the text
            final StickerViewEdit stickerView = new StickerViewEdit(PhotoEditorActivity_Xezon.this,
                    false);
            stickerView.setBitmap(BitmapUtil.alphaBitmap(textBitmap,1),
                    UtiLibs.getStatusBarHeight(PhotoEditorActivity_Xezon.this));
            final RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            final ItemView itemView;
            mContentRootView.addView(stickerView, layout);

            // Pairs the sticker view with its snapshot. The listener below closes over this object
            // to remove exactly this view.
            itemView = new
                    ItemView(stickerView, textBitmap);
            setCurrentEdit(stickerView);
            stickerView.setOperationListener(new StickerViewEdit.OperationListener() {
                @Override
                public void onDeleteClick() {
                    mContentRootView.removeView(itemView.view);
                }

                @Override
                public void onEdit(StickerViewEdit stickerView) {
                    mCurrentView.setInEdit(false);
                    mCurrentView = stickerView;
                    mCurrentView.setInEdit(true);
                }

                // Removing the view and adding it again makes it the last child, so it draws above
                // every other overlay. The same layout params object is reused.
                @Override
                public void onTop(StickerViewEdit stickerView) {

                    mContentRootView.removeView(itemView.view);
                    mContentRootView.addView(stickerView, layout);
                }
            });
        }
    }

    /*
     * End with ADD TEXT
     * */

    public void updateBackground(int resourceId){

        // -1 puts the sharp photo back as the background. Any other resource is loaded through
        // Glide and replaces the blurred image when ready; if loading fails, the current
        // background stays.
        if(resourceId==-1){
            ivBackgroundBlur.setImageBitmap(bitmapMain);
        }else
        {
            Glide.with(PhotoEditorActivity_Xezon.this).load(resourceId).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    ivBackgroundBlur.setImageBitmap(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {

                }
            });
        }

    }
    /**
     * Loads the resource as a filter overlay above the photo at 20% opacity. If loading fails, the
     * previous overlay stays.
     */
    public void updateFilter(int resourceId){
        Glide.with(PhotoEditorActivity_Xezon.this).load(resourceId).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                mFilterImage.setImageBitmap(resource);
                mFilterImage.setAlpha(0.2f);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {

            }
        });
    }

    /**
     * Tabs follow one of two paths. Filter, emoji and flip store fb_ad and return early if the
     * com.facebook.ads interstitial is loaded, so their action runs on dismissal. Blur, border,
     * text, rotate and save act first and then show the AdMob interstitial if it is loaded.
     * Flipper children used are 1 background, 2 filter, 4 border, 5 emoji, 6 text and 7 none.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_blur:
                setTabMenuBottom(0);
                mViewFlipperEditor.setDisplayedChild(1);
                changeBackgroundState();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            case R.id.iv_filter:
                fb_ad = 0;
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    // Returning here skips the steps below; onInterstitialDismissed runs them
                    // after the ad closes.
                    return;
                }
                setTabMenuBottom(1);
                mViewFlipperEditor.setDisplayedChild(2);
                changeFilterState();
                break;
            case R.id.iv_border:
                setTabMenuBottom(2);
                mViewFlipperEditor.setDisplayedChild(4);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            case R.id.iv_emoji:
                fb_ad = 1;
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    return;
                }
                setTabMenuBottom(3);
                mViewFlipperEditor.setDisplayedChild(5);
                changeStickerState();

                break;
            case R.id.iv_addtext:
                setTabMenuBottom(4);
                mViewFlipperEditor.setDisplayedChild(6);
                changeAddTextState();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            case R.id.iv_flip:
                fb_ad = 2;
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    return;
                }
                setTabMenuBottom(5);
                mViewFlipperEditor.setDisplayedChild(7);
                flipVImage();
                break;
            case R.id.iv_rotate:
                setTabMenuBottom(6);
                mViewFlipperEditor.setDisplayedChild(7);
                rotateImage();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;

            case R.id.llBackMain:
                onBackPressed();
                break;
            case R.id.llSave:
                // The save starts before the ad is shown. Its completion callback then moves on to
                // the next frame or to the next screen.
                saveContent();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each tap rotates by 90 degrees through BitmapUtil, so four taps bring back the starting
     * orientation. With no photo loaded, nothing happens.
     */
    private void rotateImage() {
        if (bitmapTmp == null) {
            if (bitmapMain == null) return;
            bitmapMain = BitmapUtil.rotateBitmap(bitmapMain, 90);
            imgMain.setImageBitmap(bitmapMain);
            imgMain.invalidate();
        } else {
            bitmapMain = BitmapUtil.rotateBitmap(bitmapMain, 90);
            bitmapTmp = BitmapUtil.rotateBitmap(bitmapTmp, 90);
            imgMain.setImageBitmap(bitmapMain);
            imgMain.invalidate();
        }
    }

    /**
     * Flips through BitmapUtil.flipVBitmap. When bitmapTmp is set, it is flipped too and shown in
     * place of bitmapMain.
     */
    private void flipVImage() {
        Logger.e(TAG, "---- flipVImage = " + bitmapTmp);
        if (bitmapTmp == null) {
            if (bitmapMain == null) return;
            bitmapMain = BitmapUtil.flipVBitmap(bitmapMain);
            imgMain.setImageBitmap(bitmapMain);
            imgMain.invalidate();
        } else {
            bitmapMain = BitmapUtil.flipVBitmap(bitmapMain);
            bitmapTmp = BitmapUtil.flipVBitmap(bitmapTmp);
            imgMain.setImageBitmap(bitmapTmp);
            imgMain.invalidate();
        }
    }

    /*
     * Save Image
     * */
    private void saveContent() {
        showLoading();
        filePathSave=FileUtil.getImageInput()+ "/"+(indexFrame-1)+".jpg" ;

        Logger.d("filePathSave: "+filePathSave);
        if (mCurrentView != null) mCurrentView.setInEdit(false);
        doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean pIsLoadingGoogleplay) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drawing views must happen on the UI thread, so the background callback
                        // posts this work back to it. The whole mContentMainAll container is
                        // drawn: blurred background, photo, filter, border and stickers.
                        Bitmap bitmap=Bitmap.createBitmap(mContentRootView.getWidth(), mContentMainAll.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        mContentMainAll.draw(canvas);
                        // The returned path replaces filePathSave, and onCompleted passes that
                        // value to updateMedia.
                        filePathSave = BitmapUtil.saveBitmapToLocal(filePathSave,bitmap);
                    }
                });
            }

            @Override
            public void onCompleted() {
                updateMedia(filePathSave);
                dismissLoading();

                // With three photos, saving the third leaves indexFrame at 3, equal to the list
                // size, so the duration screen opens. Otherwise nextFrame loads the next photo and
                // clears the previous overlays and stickers.
                if(indexFrame==listPathFrames.size()) {
                    Intent intent = new Intent( PhotoEditorActivity_Xezon.this,Duration_Activity_Xezon.class);
                    startActivity(intent);
                }
                else nextFrame();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // A first back press closes any open tool panel; only from the empty panel does back leave
        // the activity.
        if (mViewFlipperEditor.getDisplayedChild() != 7) {
            clearViewFlipper();
        } else {
            super.onBackPressed();
        }
    }
}
