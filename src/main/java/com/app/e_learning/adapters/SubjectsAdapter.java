/*
 * Shows subject cards with a name and a lecture count, each card coloured by position from a fixed
 * palette, and opens ChapterListActivity for a subject that has lectures. The palette is filled
 * once in the constructor. onBindViewHolder picks the colour and sets a click listener that checks
 * the count before navigating.
 */
package com.app.e_learning.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.activity.ChapterListActivity;
import com.app.e_learning.model.Subject;

import java.util.ArrayList;
import java.util.Random;

public class SubjectsAdapter extends RecyclerView.Adapter<SubjectsAdapter.MyViewHolder> {

    ArrayList<Subject> subjectList;
    Context mCtx;
    /**
     * Ten fixed colours indexed by adapter position, so positions 0 to 9 always get the same
     * colour.
     */
    ArrayList<String> colorlist = new ArrayList<>();

    public SubjectsAdapter(Context context, ArrayList<Subject> subjectList) {
        this.mCtx = context;
        this.subjectList = subjectList;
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
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(mCtx);
        View view = layoutInflater.inflate(R.layout.recyclerview_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final Subject subject = subjectList.get(position);
        holder.textView.setText(subject.getSubject_name());
        // The lecture count is shown as given. The click handler parses the same String with
        // Integer.parseInt, which throws NumberFormatException if it is not an integer.
        holder.tvCount.setText(subject.getLacture_count());


        Random myRandom = new Random();

        // A fully opaque random colour, used only when the position is past the end of the
        // palette; it is drawn anew on every bind.
        int myColor = Color.argb(255, myRandom.nextInt(256),
                myRandom.nextInt(256), myRandom.nextInt(256));
        System.out.println("SUBJE Into the size" + subjectList.size());

        // For example, position 3 takes colorlist.get(3), while position 12 gets the random
        // colour, so that card can change colour each time it is rebound while scrolling.
        if (colorlist.size() > position) {
            System.out.println("COLOR SIZE  " + colorlist.size() + "   " + position);
            holder.parent.setCardBackgroundColor(Color.parseColor(colorlist.get((position))));
        } else {
            System.out.println("SUBJE Into the else");
            holder.parent.setCardBackgroundColor(myColor);

        }


        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a positive count opens the chapter list, with the Subject passed as the
                // "subject" extra; a count of zero or less shows a toast instead.
                if (Integer.parseInt(subject.getLacture_count()) > 0) {

                    Intent intent = new Intent(mCtx, ChapterListActivity.class);
                    intent.putExtra("subject", subject);
                    mCtx.startActivity(intent);
                } else {
                    Toast.makeText(mCtx, "Chapters not available", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return subjectList.size();
    }

    /**
     * Caches the card and its views so each bind skips findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        CardView parent;
        ImageView imageView;
        TextView textView, tvCount;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
            tvCount = itemView.findViewById(R.id.tvCount);

        }
    }
}
