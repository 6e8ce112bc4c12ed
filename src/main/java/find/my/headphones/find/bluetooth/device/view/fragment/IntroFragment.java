/*
 * Displays one drawable image for an intro page, loaded with Glide into the bound ImageView. The
 * image id is kept both in a field and in the arguments Bundle. onCreateView prefers the Bundle
 * value, so a fragment the system recreates through the empty constructor still shows its image.
 */
package find.my.headphones.find.bluetooth.device.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import find.my.headphones.find.bluetooth.device.R;

public class IntroFragment extends Fragment {

    private int image;

    public IntroFragment() {

    }

    public IntroFragment(int image) {
        this.image = image;
        Bundle arguments = new Bundle();
        arguments.putInt("image", image);
        // Storing the id under "image" in the arguments is what lets onCreateView read it back
        // after recreation.
        setArguments(arguments);
    }

    public static IntroFragment newInstance(int image) {
        return new IntroFragment(image);
    }

    @BindView(R.id.image)
    ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.frg_intro, container, false);
        ButterKnife.bind(this, viewRoot);
        if (getArguments() != null) image = getArguments().getInt("image");
        // Caching is off on both disk and memory, so each view creation decodes the image anew.
        Glide.with(getContext()).load(image).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView);
        return viewRoot;
    }
}
