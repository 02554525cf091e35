/*
 * Keeps a set of recipients, both individuals and lists, in a HashMap that maps each recipient to
 * itself, so a lookup returns the stored instance and its mChecked flag. Entries come from add,
 * which merges the checked flag into an existing equal entry, or from the two loaders, which query
 * the content provider for the most used individuals or lists. When the set is parcelled, only the
 * map's values are written as an array and rebuilt into a fresh map, so registered observers are
 * not carried over. Callers use hasCheckedRecipiant to test whether anything is chosen.
 */
package com.beldebex.fragments.burstdialog;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObservable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.beldebex.adapters.BurstIndividualsAdapter;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.adapters.recipants.IndividualRecipant;
import com.beldebex.adapters.recipants.ListRecipant;
import com.beldebex.adapters.recipants.Recipant;

import java.util.HashMap;
import java.util.Iterator;

public class RecipiantSet extends DataSetObservable

implements Parcelable {

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The array is sized to the map, so the parcel holds one element per entry, and an empty set
    // writes an empty array.
    Recipant[] value = new Recipant[mSet.size()];
    mSet.values().toArray(value);
    out.writeParcelableArray(value, 0);
  }

  public static final Parcelable.Creator<RecipiantSet> CREATOR = new Parcelable.Creator<RecipiantSet>() {

    @Override
    public RecipiantSet createFromParcel(Parcel source) {
      Parcelable[] data = source.readParcelableArray(getClass().getClassLoader());
      RecipiantSet retval = new RecipiantSet();
      // Entries that are not a Recipant are skipped. Each kept one becomes both key and value,
      // which matches the layout add uses.
      for(Parcelable r: data)
        if (r instanceof Recipant)
           retval.mSet.put((Recipant)r,(Recipant)r);

      return retval;

    }

    @Override
    public RecipiantSet[] newArray(int i) {
      return new RecipiantSet[i];
    }
  };


  HashMap<Recipant,Recipant> mSet = new HashMap<Recipant,Recipant>();

   public void add(Recipant r) {
    // Equality comes from Recipant's equals and hashCode. When an equal entry already exists, only
    // its mChecked is updated, so the stored instance is kept and r itself is not stored.
    Recipant q = mSet.get(r);
    if (q != null)
      q.mChecked = r.mChecked;
    else
      mSet.put(r,r);
  }

  public Iterator<Recipant> getIterator() {
    return mSet.values().iterator();
  }


  public void loadRecentIndividuals(Context context) {
    // Only individuals with at least one burst are loaded, most bursts first.
    final String selection = "numBursts>0";
    final String orderby = "numBursts DESC";
    Cursor cursor = context.getContentResolver().query(BurstMediaContentProvider.IndividualItem.CONTENT_URI,BurstIndividualsAdapter.PROJECTION,selection,null,orderby);
    int count = 0;
    try {
      while (cursor.moveToNext()) {
        BurstIndividualsAdapter.IndividualItem item = new BurstIndividualsAdapter.IndividualItem(cursor);
        Uri individualUri = item.getIndividualUri();
        Recipant recipant = new IndividualRecipant(item.getDisplayName(),individualUri,false);
        // Unlike add, put replaces the value for an equal recipient with this new instance instead
        // of merging mChecked.
        mSet.put(recipant,recipant);
        // count is compared before it is incremented, so the return fires on the twelfth row, when
        // count is 11. At most twelve rows are added, and the finally block still closes the
        // cursor.
        if (count++ > 10)
          return;
      }
    } finally {
      cursor.close();
    }
  }

  public void loadRecentLists(Context context) {
    final String[] projection = { "_id", "list_name" };
    final String selection = "numBursts>0";
    final String orderby = "numBursts DESC";
    Cursor cursor = context.getContentResolver().query(BurstMediaContentProvider.ListsItem.CONTENT_URI,projection,selection,null,orderby);
    int count = 0;
    try {
      while (cursor.moveToNext()) {
        // Columns are read by their position in projection: 0 is _id, used to build the list's
        // URI, and 1 is list_name.
        long id = cursor.getLong(0);
        Uri uri = BurstMediaContentProvider.ListsItem.createUri(id);
        String displayname = cursor.getString(1);
        Recipant item = new ListRecipant(displayname,uri,false);
        mSet.put(item,item);
        if (count++ > 10)
          return;
      }
    } finally {
      cursor.close();
    }
  }

  public boolean hasCheckedRecipiant() {
    boolean retval = false;
    // Stops at the first checked recipient; an empty set returns false.
    for (Recipant r : mSet.values()) {
      if (r.mChecked) {
        retval = true;
        break;
      }
    }
    return retval;
  }

  public boolean isEmpty() {
    return mSet.isEmpty();
  }

  public int size() {
    return mSet.size();
  }
}
