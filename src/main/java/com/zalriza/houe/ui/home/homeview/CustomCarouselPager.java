/*
 * Runs an endless, auto-scrolling image carousel with up to five indicator dots. setList builds
 * one clickable ImageView per entry and must come before setInitView. setInitView inflates the
 * layout, shows one dot per image, attaches the adapter and starts auto-play for two or more
 * images; replacePage refreshes dots and pages after a later setList. The adapter reports
 * Integer.MAX_VALUE pages, maps each position onto the image list by modulo and starts near the
 * middle, so both directions can scroll. A single-thread scheduler posts a message every three
 * seconds to a Handler that advances currenTiem; dragging stops the schedule and returning to idle
 * restarts it.
 */
package com.zalriza.houe.ui.home.homeview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.HomePageTopInfo;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CustomCarouselPager extends FrameLayout {

    private Context context;
    private ViewPager viewpager;
    private CarViewPagerAdapter adapter;

    /**
     * Static, so shared by every instance: it is 0 only until the first startCarousel call, whose
     * first tick fires at once; every later schedule in any carousel waits three seconds.
     */
    private static int timeDelayed = 0; // 延迟时间
    private static final int TIME_INTERVAL = 3; // 时间间隔

    private ScheduledExecutorService scheduledExecutorService;

    /**
     * One view per image, reused by every page that maps to it; setList rebuilds it.
     */
    private ArrayList<ImageView> IVList = new ArrayList<ImageView>();// 轮播图图片集合
    private String[] imageLink = new String[20];// 轮播图图片Url集合

    /**
     * Page the Handler shows next; onPageSelected sets it to the shown page and the Handler then
     * moves it one further.
     */
    private int currenTiem = 0; // 当前ViewPager所在位置
    private ArrayList<ImageView> imageViewList = new ArrayList<ImageView>(); // 轮播点list
    /**
     * Image count from the last setList; the layout has only five dots, so a larger count still
     * shows five.
     */
    private int dianSize = 0; // 轮播小点个数

    public CustomCarouselPager(Context context) {
        super(context);
        this.context = context;
    }

    public CustomCarouselPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomCarouselPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 初始化轮播图界面
     */
    public void setInitView() {

        LayoutInflater.from(context).inflate(R.layout.carousel_viewpager, this, true);
        viewpager = (ViewPager) findViewById(R.id.car_vp);

        imageViewList.clear();
        for (int i = 1; i <= dianSize; i++) {
            if (i == 1) {
                ImageView viewById = (ImageView) findViewById(R.id.dian1);
                viewById.setVisibility(VISIBLE);
                imageViewList.add(viewById);
            }
            if (i == 2) {
                ImageView viewById = (ImageView) findViewById(R.id.dian2);
                viewById.setVisibility(VISIBLE);
                imageViewList.add(viewById);
            }
            if (i == 3) {
                ImageView viewById = (ImageView) findViewById(R.id.dian3);
                viewById.setVisibility(VISIBLE);
                imageViewList.add(viewById);
            }
            if (i == 4) {
                ImageView viewById = (ImageView) findViewById(R.id.dian4);
                viewById.setVisibility(VISIBLE);
                imageViewList.add(viewById);
            }
            if (i == 5) {
                ImageView viewById = (ImageView) findViewById(R.id.dian5);
                viewById.setVisibility(VISIBLE);
                imageViewList.add(viewById);
            }
        }

        viewpager.setFocusable(true);

        adapter = new CarViewPagerAdapter();

        viewpager.setAdapter(adapter);
        viewpager.setPageMargin(20); //设置页面间边距
        viewpager.addOnPageChangeListener(new MyPageChange());

        // Starting on a multiple of the image count shows the first image and the first dot; see
        // getStartSelectItem.
        currenTiem = getStartSelectItem();
        viewpager.setCurrentItem(currenTiem);//设置当前显示标签

        // A single image gives nothing to rotate, so auto-play starts only for two or more.
        if (dianSize > 1)
            startCarousel(); //启动轮播图片任务

    }

    /**
     * 给轮播图设置图片集合
     *
     * @param context
     * @param list（轮播图图片集合）
     */
    public void setList(Context context, ArrayList<HomePageTopInfo> list) {
        // Dots are counted from dianSize and pages from IVList, so both are set from the same list
        // here.
        dianSize = list.size();
        IVList.clear();
        this.context = context;

        imageLink = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            imageLink[i] = list.get(i).carousel_img;
        }

        for (int i = 0; i < list.size(); i++) {
            final HomePageTopInfo homePageTopInfo = list.get(i);
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries of type "1" open a news detail page and every other type opens a
                    // consultation page, both keyed by nid; the cast needs the context given to
                    // setList to be an Activity.
                    if ("1".equals(homePageTopInfo.type)) {
                        GotoUtils.gotoNewsDetails((Activity) context, homePageTopInfo.nid, homePageTopInfo.uid, homePageTopInfo.type, "", -1);
                    } else {
                        GotoUtils.gotoConsultation(context, homePageTopInfo.nid);
                    }
                }
            });

            PicassoUtils.loadImage(context, imageLink[i], iv);
            IVList.add(iv);
        }
    }


    /**
     * 轮播图重新设置图片，轮播点按新的图片数显示
     */
    public void replacePage() {
        // Unlike setInitView, this hides dots beyond the new count, so a shorter list leaves no
        // stale dots visible.
        int[] dots = {R.id.dian1, R.id.dian2, R.id.dian3, R.id.dian4, R.id.dian5};
        imageViewList.clear();
        for (int i = 0; i < dots.length; i++) {
            ImageView dot = (ImageView) findViewById(dots[i]);
            dot.setVisibility(i < dianSize ? VISIBLE : GONE);
            if (i < dianSize) {
                imageViewList.add(dot);
            }
        }
        // Because getItemPosition returns POSITION_NONE, every visible page is rebuilt from the
        // new IVList.
        adapter.notifyDataSetChanged();
    }


    /**
     * ViewPager中的适配器
     */
    public class CarViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A virtually endless count whenever there are images is what lets the pager wrap in
            // both directions.
            return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the endless index onto the list: for example, page 1073741825 with 4 images
            // gives index 1.
            int mPosition = position % IVList.size();
            if (mPosition < 0) {
                mPosition = mPosition + IVList.size();
            }
            ImageView view = IVList.get(mPosition);
            //如果View已经在之前添加到了一个父组件，则必须先remove，否则会抛出IllegalStateException。
            ViewParent vp = view.getParent();
            // With few images, neighbouring pages can map to the same view, which can therefore
            // still sit in the container under another page.
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 换了图片后旧图片移除，当前的图片留给 instantiateItem 复用
            if (!IVList.contains(object)) {
                container.removeView((View) object);
            }
        }

        /**
         * 每页都重新取图片，换图片后旧页不会留下
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * ViewPager翻页监听类
     */
    public class MyPageChange implements ViewPager.OnPageChangeListener {

        /**
         * Set when a drag starts, so that only a user drag, and not an automatic settle, restarts
         * auto-play on idle.
         */
        private boolean isOnCilck = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE: //空闲状态
                    if (isOnCilck) {
                        startCarousel();
                        isOnCilck = false;
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING: //开始滑动
                    isOnCilck = true;
                    // Stops the scheduler so it cannot turn the page while the user drags.
                    stopCarousel();
                    break;
                case ViewPager.SCROLL_STATE_SETTLING: //自动滑向目标页

                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }
        // 翻到对应图片改变对应的轮播点的图片
        @Override
        public void onPageSelected(int position) {
            currenTiem = position;
            // Uses the same modulo as instantiateItem, so the dot matches the image: position
            // 1073741826 with 4 images gives 2 and lights the third dot.
            int realPosition = position % getRealCount();
            for (int i = 0; i < imageViewList.size(); i++) {
                if (i == realPosition) {
                    imageViewList.get(i)
                            .setImageResource(R.drawable.viewpage_dian);
                } else {
                    imageViewList.get(i)
                            .setImageResource(R.drawable.viewpage_not_dian);

                }
            }
        }
    }

    class LooviewTask implements Runnable {
        public void run() {
            // Only posts a message, so the page change runs in handler on the thread that created
            // this view, not on the scheduler thread.
            synchronized (viewpager) {
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On the first tick currenTiem already equals the shown page, so nothing moves;
            // afterwards onPageSelected sets it to each new page and the increment makes the next
            // tick go one further.
            viewpager.setCurrentItem(currenTiem);
            currenTiem++;
        }
    };

    /**
     * 获得起始显示的位置
     *
     * @return （从Integer.MAX_VALUE / 2起第一个能被图片数整除的位置）
     */
    private int getStartSelectItem() {

        // Half of Integer.MAX_VALUE is 1073741823; with 3 images it is already a multiple and is
        // returned, and with 4 images the loop stops at 1073741824.
        int currentItem = Integer.MAX_VALUE / 2;
        if (getRealCount() == 0)
            return 0;
        if (currentItem % getRealCount() == 0)
            return currentItem;
        while (currentItem % getRealCount() != 0)
            currentItem++;
        return currentItem;
    }

    /**
     * 获得集合大小，集合为null时返回0，否则返回真实长度
     *
     * @return
     */
    private int getRealCount() {
        return IVList == null ? 0 : IVList.size();
    }

    /**
     * 开始轮播图切换
     */
    public void startCarousel() {
        // A new scheduler is made on each call because an executor that stopCarousel has shut down
        // cannot be restarted.
        if (IVList.size() > 1) {
            scheduledExecutorService = Executors
                    .newSingleThreadScheduledExecutor();
            // 每三秒钟切换一次图片显示
            scheduledExecutorService.scheduleAtFixedRate(new LooviewTask(),
                    timeDelayed, TIME_INTERVAL, TimeUnit.SECONDS);

        } else {
            stopCarousel();
        }
        if (timeDelayed == 0) {
            timeDelayed = 3;
        }
    }

    /**
     * 停止轮播图切换
     */
    public void stopCarousel() {
        // Null before the first start; shutdown cancels the periodic task by default, so no
        // further ticks are posted.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
