/*
 * Shows one card per ClassDetails entry with its subject, chapter title and release date, and
 * opens VideoViewActivity when the card or its play icon is tapped. onCreateViewHolder inflates
 * class_row, and the holder looks up its views once. onBindViewHolder fills those views and, on
 * each bind, copies the row's fields into a fresh Chapter that both click listeners capture. The
 * list passed in is held by reference, so getItemCount follows whatever that list holds.
 */
package com.app.e_learning.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.activity.VideoViewActivity;
import com.app.e_learning.model.Chapter;
import com.app.e_learning.model.ClassDetails;

import java.util.ArrayList;

public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.classViewHolder> {

    ArrayList<ClassDetails> classDetailsArrayList;
    /**
     * Used both to inflate rows and to start VideoViewActivity from the click listeners.
     */
    Context mCtx;

    public ClassAdapter(ArrayList<ClassDetails> classDetailsArrayList, Context mCtx) {
        this.classDetailsArrayList = classDetailsArrayList;
        this.mCtx = mCtx;
    }

    @NonNull
    @Override
    public classViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mCtx);
        View view = layoutInflater.inflate(R.layout.class_row, parent, false);
        return new classViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull classViewHolder holder, int position) {

        final ClassDetails classDetails = classDetailsArrayList.get(position);
        holder.subject.setText(classDetails.getSubject_name());
        holder.title.setText(classDetails.getChapter_title());
        holder.date.setText("Date : " + classDetails.getRelease_date());


        // Only title, description, id, upload type and video are carried over; any other Chapter
        // fields keep the defaults Chapter gives them. The object is final so the anonymous
        // listeners below can capture it.
        final Chapter chapter = new Chapter();
        chapter.setChapter_title(classDetails.getChapter_title());
        chapter.setChapter_desc(classDetails.getChapter_desc());
        chapter.setId(classDetails.getId());
        chapter.setUploadtype(classDetails.getUploadtype());
        chapter.setTopic_video(classDetails.getTopic_video());

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The video and upload type go in as separate extras as well as inside the Chapter
                // itself.
                Intent intent = new Intent(mCtx, VideoViewActivity.class);
                intent.putExtra("file", chapter.getTopic_video());
                intent.putExtra("type", chapter.getUploadtype());
                intent.putExtra("chapter", chapter);
                // Starting an activity from a Context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, so with it the call works whichever Context the adapter
                // was given.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(intent);

            }
        });

        holder.ivplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same launch as the card click, so tapping the play icon or the card opens the
                // same screen with the same extras.
                Intent intent = new Intent(mCtx, VideoViewActivity.class);
                intent.putExtra("file", chapter.getTopic_video());
                intent.putExtra("type", chapter.getUploadtype());
                intent.putExtra("chapter", chapter);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return classDetailsArrayList.size();
    }

    /**
     * Caches the row's views so binding does no findViewById lookups.
     */
    public class classViewHolder extends RecyclerView.ViewHolder {

        TextView title, subject;
        TextView date;
        ImageView ivplay;
        CardView parent;


        public classViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            subject = itemView.findViewById(R.id.tvsubject);
            date = itemView.findViewById(R.id.tvDate);
            ivplay = itemView.findViewById(R.id.ivplay);
            parent = itemView.findViewById(R.id.parent);


        }
    }


}
