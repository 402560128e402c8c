/*
 * Modes the CollectionTool can run in: five create variants, editing an existing feature and
 * deleting one.
 */
package com.esri.arcgis.app.maptools;

public enum CollectionTool$CollectionMode
{
  CREATE_NEW, 
  CREATE_SAME_ALL, 
  CREATE_SAME_ATTR, 
  CREATE_SAME_LOC, 
  CREATE_SAME_INIT_POSITION, 
  EDIT, 
  DELETE;
}
