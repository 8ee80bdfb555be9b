/*
 * Holds one colour combination with an id, a name and a list of image paths, plus a selection
 * flag.
 */
package com.mitevan.model;

import java.util.ArrayList;

public class ColorCombination
{
	public ColorCombination()
	{
		
	}
	
	/*
	 *{        
        "id": 21,
        "title": "الگوي 1",
        "images": [
            "uploads/thumb/2013/08/e33301c5ac20372183efb8424b9f3178.jpg",
            "uploads/thumb/2013/08/e33301c5ac20372183efb8424b9f3178.jpg",
            "uploads/thumb/2013/08/e33301c5ac20372183efb8424b9f3178.jpg",
        ]                            
    }
	 */
	public String id;
	public String name;
	
	public ArrayList<String> images = new ArrayList<String>();
	
	@Override
	public String toString()
	{
		return name;
	}
	
	public boolean getIsSelected()
	{
		return isSelected;
	}
	
	protected Boolean isSelected = false;
	
	public void select()
	{
		isSelected = true;
	}
	
	/**
	 * Clears the flag on every element of the given list, and on this object only if it is in that
	 * list; select sets only this one, so callers clear the list first.
	 */
	public void deselect(ArrayList<ColorCombination> list)
	{
		for (int i=0 ; i<list.size() ; i++)
		{
			list.get(i).isSelected = false;
		}
	}
}
