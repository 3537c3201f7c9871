/*
 * Shows a course's video list and audio list as up to two sections, each with a header (icon,
 * title, link and close view) above a two-column grid of cards. getItemCount works out how many
 * sections there are from which lists are non-empty. onBindViewHolder repeats that test and adds
 * the position to choose each row's list, title and icon. Every bind builds a new
 * CourseHomeRecyclerAdapter for that row's grid. Taps on a card, or on a header's link or close
 * view, go to the HeadClickListener given to the constructor. setCourse swaps the data and redraws
 * every section.
 */
package com.zalriza.houe.ui.home.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.MasterClassCourse;
import com.zalriza.houe.bean.MasterClassCourse.MasterClassVideo;

import java.util.List;

public class CourseHomeHeadRecyclerAdapter extends RecyclerView.Adapter<CourseHomeHeadRecyclerAdapter.HeadViewHolder> {


    /**
     * Replaced on every bind, so it only ever refers to the grid adapter of the row bound last.
     */
    private CourseHomeRecyclerAdapter videoAdapter;
    /**
     * The list chosen for the row being bound; each bind overwrites it instead of keeping one list
     * per row.
     */
    List<MasterClassVideo> videos = null;
    private Activity activity;
    private MasterClassCourse course;
    /**
     * May be null; every click path checks for null before calling it.
     */
    HeadClickListener listener;

    public CourseHomeHeadRecyclerAdapter(Activity activity, MasterClassCourse course, HeadClickListener listener) {
        this.activity = activity;
        this.course = course;
        this.listener = listener;
    }

    /**
     * A null course is allowed, and getItemCount then reports no sections.
     */
    public void setCourse(MasterClassCourse course) {
        this.course = course;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // A null course gives no rows. Otherwise getMasterClassAudio and getMasterClassVideo must
        // both return non-null lists, because their sizes are read directly.
        if (course == null) {
            return 0;
        }
        //都为空
        if (course.getMasterClassAudio().size() == 0 && course.getMasterClassVideo().size() == 0) {
            return 0;
        }
        //有一项不为空
        if (course.getMasterClassAudio().size() == 0 && course.getMasterClassVideo().size() != 0) {
            return 1;
        }
        if (course.getMasterClassAudio().size() != 0 && course.getMasterClassVideo().size() == 0) {
            return 1;
        }
        if (course.getMasterClassAudio().size() != 0 && course.getMasterClassVideo().size() != 0) {
            return 2;
        }

        // The four checks above already cover every combination of empty and non-empty lists.
        return 0;
    }


    @NonNull
    @Override
    public HeadViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflated without attaching to the parent, because RecyclerView adds item views itself.
        View v = LayoutInflater.from(activity).inflate(R.layout.fragment_home_child_grid_item, viewGroup, false);
        return new HeadViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HeadViewHolder headViewHolder, int position) {

        // The close view and the section link both report the same bound position to
        // onSectionClick.
        headViewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onSectionClick(position);
                }

            }
        });
        headViewHolder.sectionLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onSectionClick(position);
                }

            }
        });

        //都为空
        if (course.getMasterClassAudio().size() == 0 && course.getMasterClassVideo().size() == 0) {

        } else if (course.getMasterClassAudio().size() == 0 && course.getMasterClassVideo().size() != 0) {
            // With only videos, the single row is the video section whatever its position.
            headViewHolder.titleView.setText("视频课程");
            headViewHolder.iconView.setImageResource(R.mipmap.mc_video);
            videos = course.getMasterClassVideo();

        } else if (course.getMasterClassAudio().size() != 0 && course.getMasterClassVideo().size() == 0) {
            // With only audio, the single row is the audio section, and its grid shows the audio
            // list.
            videos = course.getMasterClassAudio();
            headViewHolder.titleView.setText("音频课程");
            headViewHolder.iconView.setImageResource(R.mipmap.mc_audio);

        } else if (course.getMasterClassAudio().size() != 0 && course.getMasterClassVideo().size() != 0) {

            // When both lists exist, position 0 is the video section and position 1 the audio
            // section, matching the count of 2 from getItemCount.
            if (position == 0) {
                headViewHolder.titleView.setText("视频课程");
                headViewHolder.iconView.setImageResource(R.mipmap.mc_video);
                videos = course.getMasterClassVideo();
            } else {
                videos = course.getMasterClassAudio();
                headViewHolder.titleView.setText("音频课程");
                headViewHolder.iconView.setImageResource(R.mipmap.mc_audio);

            }

        }


        // Built from this row's own RecyclerView and the list chosen above. Card taps inside the
        // grid are passed on to the outer listener's onVideoClick.
        videoAdapter = new CourseHomeRecyclerAdapter(R.layout.fragment_home_child_grid_item_sub,
                videos, activity, headViewHolder.recyclerView, new CourseHomeRecyclerAdapter.OnVideoClickListener() {
            @Override
            public void onVideoClick(MasterClassVideo video) {

                if (listener != null) {
                    listener.onVideoClick(video);
                }
            }
        });

        // Two cards per grid row.
        headViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        headViewHolder.recyclerView.setAdapter(videoAdapter);

    }


    /**
     * Holds one section's header views and its inner grid; all five lookups use ids from
     * fragment_home_child_grid_item.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        ImageView closeButton;

        TextView titleView;
        ImageView iconView;
        TextView sectionLink;

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.fragment_home_child_grid_item_content_recyclerview);
            titleView = itemView.findViewById(R.id.fragment_home_child_grid_item_header_title);
            iconView = itemView.findViewById(R.id.fragment_home_child_grid_item_header_icon);
            sectionLink = itemView.findViewById(R.id.fragment_home_child_grid_item_header_link);
            closeButton = itemView.findViewById(R.id.fragment_home_child_grid_item_header_close);
        }
    }

    /**
     * Callbacks for this adapter: the item of a tapped card, or the adapter position of a section
     * whose link or close view was tapped.
     */
    public interface HeadClickListener {
        void onVideoClick(MasterClassVideo info);

        void onSectionClick(int position);
    }
}
