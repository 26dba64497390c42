/*
 * Shows a list of Book trips, each inside a TripsForm view. getCount and getItem read the books
 * list and not ArrayAdapter's own storage, which stays empty because of the zero resource id.
 * getView keeps a holder per row that records the position its view was built for, and it reuses a
 * recycled view only for that same position.
 */
package app.trips;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.mytripsv2.TripsForm;
import aero.developer.itravel.foo.objects.Book;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

public class TripsAdapter extends ArrayAdapter
{

    public List<Book> books;
    public final FragmentActivity activity;
    
    public TripsAdapter(FragmentActivity context, List<Book> books)
    {
        // The 0 resource id goes unused, because getView inflates its own layout.
        super(context, 0);
        activity = context;
        this.books = books;
    }

    public int getCount()
    { 	
    	return books.size();
    }

    public Object getItem(int position)
    {
        return books.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // When convertView is null, this holder is the one filled in. In the recycled branch it is
        // replaced by the tag's holder.
        TripsViewHolder viewHolder = new TripsViewHolder();
        if(convertView == null)
        {
            convertView = activity.getLayoutInflater().inflate(R.layout.mytripsv2_searchdetail_header, null, false);
            viewHolder.tripsForm = (TripsForm)convertView.findViewById(R.id.tripsForm);
            // Each new TripsForm is given the activity before setBook is called on it.
            viewHolder.tripsForm.setActivity(activity);
            viewHolder.position = position;
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (TripsViewHolder)convertView.getTag();
            // A recycled view built for another row is replaced by a fresh one
            if(viewHolder.position != position)
            {
                LayoutInflater inflater = activity.getLayoutInflater();
                viewHolder = new TripsViewHolder();
                convertView = inflater.inflate(R.layout.mytripsv2_searchdetail_header, null, false);
                viewHolder.tripsForm = (TripsForm)convertView.findViewById(R.id.tripsForm);
                viewHolder.tripsForm.setActivity(activity);
                viewHolder.position = position;
                convertView.setTag(viewHolder);
            }

            // The image is reset only on the recycled path, first to transparent and then to null,
            // before the new book is set.
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.trip_imageView);
            viewHolder.imageView.setImageResource(android.R.color.transparent);
            viewHolder.imageView.setImageDrawable(null);
        }        
        
        Book book = books.get(position);
        // A null book leaves the form showing its previous content.
        if(book != null)
        {
        	viewHolder.tripsForm.setBook(book);
        }
        return convertView;
    }

    public boolean hasStableIds()
    {
        // False because row ids are just positions.
        return false;
    }
    
    private class TripsViewHolder
    {

        public ImageView imageView;
        public TripsForm tripsForm;

        /**
         * Records which row the view was built for. Comparing it against the requested position
         * decides reuse in getView.
         */
        public int position;
        
        public TripsViewHolder()
        {
            imageView = null;
            tripsForm = null;
            position = 0;
        }
    }

}
