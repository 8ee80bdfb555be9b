/*
 * An empty common base type that the model classes extend; it holds no state.
 */
package com.mitevan.model;

public class BaseModel
{
	public BaseModel()
	{
		
	}
}
