/*
 * Shows chapters as coloured cards with title and description; tapping a card or its button opens
 * VideoViewActivity for that chapter. Filterable provides title search. Two lists are kept.
 * chapterArrayList is the caller's own list, which is displayed and rewritten in place by each
 * filter. chapterListFull is a copy made in the constructor and is what every filter searches, so
 * chapters the caller adds later are not in it. The first ten positions get fixed colours and
 * later ones get random colours.
 */
package com.app.e_learning.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.activity.VideoViewActivity;
import com.app.e_learning.model.Chapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewholder> implements Filterable {


    /**
     * The caller's list instance; publishResults clears and refills it, so the caller's list also
     * holds the filtered rows.
     */
    private ArrayList<Chapter> chapterArrayList;
    /**
     * Snapshot taken once at construction; every filter searches this, never the displayed list.
     */
    private ArrayList<Chapter> chapterListFull;
    private Context context;
    /**
     * Ten hex colours indexed by adapter position.
     */
    ArrayList<String> colorlist = new ArrayList<>();
    public ChapterAdapter(Context context,ArrayList<Chapter> chapterArrayList) {
        this.context =context;
        this.chapterArrayList=chapterArrayList;
        chapterListFull =new ArrayList<>(chapterArrayList);
        colorlist.add("#fe2202");
        colorlist.add("#ff7e00");
        colorlist.add("#f52293");
        colorlist.add("#81007f");
        colorlist.add("#0163c8");
        colorlist.add("#00b1d2");
        colorlist.add("#00ab00");
        colorlist.add("#8fe200");
        colorlist.add("#ffcf00");
        colorlist.add("#593010");

    }

    @NonNull
    @Override
    public ChapterViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chapter_details, parent, false);
        return new ChapterViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ChapterViewholder holder, final int position) {

        Chapter chapter = chapterArrayList.get(position);
        holder.title.setText(chapter.getChapter_title());
        holder.description.setText(chapter.getChapter_desc());

        // A new random colour is drawn on every bind, so cards at position 10 and beyond change
        // colour each time they are rebound, for example after scrolling back.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        System.out.println("CHAPTER ARRAY size "+chapterArrayList.size());

        // For example, position 3 gets "#81007f" and position 10 gets a random colour. The
        // position indexes the filtered list, so a chapter takes the colour of its current slot.
        if (colorlist.size()>position) {
            System.out.println("COLOR SIZE  "+colorlist.size() +"   "+ position);
            holder.parent.setCardBackgroundColor(Color.parseColor(colorlist.get(position)));
        }else {
            holder.parent.setCardBackgroundColor(color);
            System.out.println("CHapter adapter elseeeeee");
        }

        // The card and btnView start the same intent: the topic video as "file", the upload type
        // as "type" and the Chapter itself as "chapter", which VideoViewActivity reads back as a
        // Serializable. NEW_TASK is needed because the context may not be an Activity.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoViewActivity.class);
                intent.putExtra("file", chapter.getTopic_video());
                intent.putExtra("type", chapter.getUploadtype());
                intent.putExtra("chapter", chapter);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


        holder.btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoViewActivity.class);
                intent.putExtra("file", chapter.getTopic_video());
                intent.putExtra("type", chapter.getUploadtype());
                intent.putExtra("chapter", chapter);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return chapterArrayList.size();
    }

    public class ChapterViewholder extends RecyclerView.ViewHolder{
        TextView title,description,author,teacher,btnView;
        CardView parent;
        public ChapterViewholder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            description = itemView.findViewById(R.id.tvDescription);
            author = itemView.findViewById(R.id.tvAuther);
            teacher = itemView.findViewById(R.id.tvTeacher);
            btnView = itemView.findViewById(R.id.btnView);
            parent = itemView.findViewById(R.id.parent);

        }
    }



    @Override
    public Filter getFilter() {
        return chapterFilter;
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread. A null
     * or empty constraint restores the full snapshot. Otherwise the constraint is lower-cased and
     * trimmed and matched as a substring of each lower-cased title, so "alg" matches "Linear
     * Algebra". Every chapter title must be non-null here.
     */
    private Filter chapterFilter =new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            List<Chapter> filterlist = new ArrayList<>();
            if (constraint == null || constraint.length() ==0){
                filterlist.addAll(chapterListFull);
            }else
            {
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (Chapter item : chapterListFull){
                    if (item.getChapter_title().toLowerCase().contains(filterPattern)){
                        filterlist.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filterlist;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list is cleared and refilled in place rather than replaced, so chapterArrayList
            // stays the caller's list instance.
            chapterArrayList.clear();
            chapterArrayList.addAll((List)results.values);
            notifyDataSetChanged();
        }
    };


}
