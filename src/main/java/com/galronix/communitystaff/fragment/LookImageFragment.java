/*
 * Shows one image, named by the "url" argument, and closes the host activity when the image is
 * tapped.
 */
package com.galronix.communitystaff.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galronix.communitystaff.R;

public class LookImageFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_look_image, null);
        Bundle extras = getArguments();
        // The fragment must be created with arguments holding "url". Without arguments, getString
        // on the null extras throws. The value is a path appended to a fixed base address, not a
        // full address.
        String imageUrl=extras.getString("url");
        ImageView img= contentView.findViewById(R.id.img);
        Glide.with(getActivity()).load("http://images.example/attachs/"+imageUrl).into(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole activity, not only this fragment.
                getActivity().finish();
            }
        });
        return contentView;
    }
}
