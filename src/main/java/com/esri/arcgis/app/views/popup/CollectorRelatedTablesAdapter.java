/*
 * Builds the rows of a popup's related-tables list and handles the two buttons on each row. The
 * constructor walks the workspace's relationships for the popup feature's layer and keeps those
 * that are many-to-many or not on the destination side. It resolves each one to a web map table
 * layer or, failing that, to a sibling layer at the same service, and keeps only layers that have
 * popup info. getView binds each row and tags its buttons with the row position, which onClick
 * reads back to find the item. Viewing posts a fragment that lists related records. Adding builds
 * one new feature per related-layer template on a background task, pre-filled with the origin's
 * key value, then either starts editing it or asks which type to create.
 */
package com.esri.arcgis.app.views.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.relatedtables.RelatedTableLayer;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.maptools.CollectionTool;
import com.esri.arcgis.app.maptools.CollectionTool.CollectionMode;
import com.esri.arcgis.app.views.relatedtables.CollectorRelatedTableFragment;
import com.esri.arcgis.app.views.relatedtables.RelatedTableFeatureListAdapter;
import com.esri.arcgis.app.views.relatedtables.RelatedTableFeatureTypeDialogAdapter;
import com.esri.arcgis.app.views.relatedtables.RelatedTableFeatureTypeDialogFragment;
import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.geodatabase.Relationship;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureResult;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.LayerRelationship;
import com.esri.core.map.LayerRelationship.Role;
import com.esri.core.portal.WebMapTable;
import com.esri.core.table.FeatureTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.EventBus;
import unnamed.FeatureItem;
import unnamed.HybridMapItem;
import unnamed.LayerUtils;
import unnamed.ShowFragmentEvent;
import unnamed.ShowProgressEvent;
import unnamed.StringUtils;
import unnamed.WebMapUtils;
import unnamed.Workspace;

/**
 * The adapter is its own click listener for both buttons, so one listener serves every row and
 * tells them apart by view id.
 */
public class CollectorRelatedTablesAdapter extends BaseAdapter implements View.OnClickListener
{
	/**
	 * Holds RelatedTableItem entries in discovery order; it is filled only from the constructor,
	 * so getCount stays fixed for the adapter's life.
	 */
	private final List mTables;
	
	Workspace mWorkspace;
	/**
	 * The feature whose popup shows this list; its layer is the origin side of every relationship,
	 * and its attributes supply the key value copied into new related records.
	 */
	FeatureItem mFeatureItem;
	
	public CollectorRelatedTablesAdapter(Workspace workspace, FeatureItem feature)
	{
		mTables = new ArrayList();
		
		mWorkspace = workspace;
		mFeatureItem = feature;
		
		Layer featureLayer = feature.getLayer();
		
		// Nothing is listed unless the feature layer has popup infos; only the first one is
		// consulted, and a missing related-records info counts as showing them.
		if(featureLayer.getPopupInfos() != null && !featureLayer.getPopupInfos().isEmpty())
		{
			if(featureLayer.getPopupInfo(0).getRelatedRecordsInfo() == null || (featureLayer.getPopupInfo(0).getRelatedRecordsInfo() != null && featureLayer.getPopupInfo(0).getRelatedRecordsInfo().isShowRelatedRecords()))
			{
				List relationships = mWorkspace.getLayerManager().getRelationships(featureLayer);
				
				if(relationships != null && !relationships.isEmpty())
				{
					String featureLayerBaseUrl = LayerUtils.stripLayerId(featureLayer.getUrl());
					
					for(Iterator i = relationships.iterator(); i.hasNext();)
					{
						Relationship relationship = (Relationship) i.next();
						
						// Keeps many-to-many relationships and any whose role is not destination,
						// so a layer on the destination side of a one-to-one or one-to-many
						// relationship lists nothing for it.
						if((relationship.getCardinality() == Relationship.Cardinality.MANY_TO_MANY) || (relationship.getRole() != Relationship.Role.DESTINATION))
						{
							boolean relatedTableLayerAdded = false;
							
							if(mWorkspace.getLayerManager().getWebMapTables() != null)
							{
								for(Iterator j = mWorkspace.getLayerManager().getWebMapTables().iterator(); j.hasNext();)
								{
									WebMapTable webMapTable = (WebMapTable) j.next();
									
									// A web map table qualifies only if its URL starts with the
									// feature layer's stripped URL and its layer id equals the
									// relationship's related table id; a table layer without popup
									// infos is skipped.
									if(webMapTable.getUrl().startsWith(featureLayerBaseUrl))
									{
										int relatedLayerId = WebMapUtils.getLayerIdFromUrl(webMapTable.getUrl());
										
										if(relationship.getRelatedTableId() == relatedLayerId)
										{
											RelatedTableLayer relatedTableLayer = (RelatedTableLayer) mWorkspace.getLayerManager().getTableLayer(webMapTable.getUrl());
											if(relatedTableLayer != null && ((Layer) relatedTableLayer).getPopupInfos() != null && !((Layer) relatedTableLayer).getPopupInfos().isEmpty())
											{
												relatedTableLayerAdded = true;
												addRelatedTableItem(relationship, webMapTable, (Layer) relatedTableLayer);
											}
										}
									}
								}
							}
							
							// Fallback when no web map table matched: look up the related layer at
							// the same service, again requiring popup infos; the item then has no
							// web map table, so its title comes from the layer.
							if(!relatedTableLayerAdded)
							{
								Layer relatedLayer = findRelatedLayer(featureLayer, relationship);
								if((relatedLayer != null && relatedLayer.getPopupInfos() != null && !relatedLayer.getPopupInfos().isEmpty()))
								{
									addRelatedTableItem(relationship, null, relatedLayer);
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Skips an item equal to one already listed, meaning the same layer URL and table URL, so two
	 * relationships that lead to the same table give a single row.
	 */
	private void addRelatedTableItem(Relationship relationship, WebMapTable table, Layer layer)
	{
		RelatedTableItem relatedTableItem = new RelatedTableItem(relationship, table, layer);
		
		if(mTables.isEmpty() || !mTables.contains(relatedTableItem))
		{
			mTables.add(relatedTableItem);
		}
	}
	
	/**
	 * Looks up the URL made of the feature layer's stripped URL, a slash and the related table id
	 * (a base B and id 3 give B/3); dynamic map service layers always give null, as does a URL the
	 * layer manager does not know.
	 */
	final Layer findRelatedLayer(Layer featureLayer, Relationship relationship)
	{
		Layer relatedLayer = null;
		
		if(!(featureLayer instanceof ArcGISDynamicMapServiceLayer))
		{
			String url = StringUtils.concat(LayerUtils.stripLayerId(featureLayer.getUrl()),"/", String.valueOf(relationship.getRelatedTableId()));
			
			relatedLayer = mWorkspace.getLayerManager().getLayerByURL(url);
		}
		
		return relatedLayer;
	}
	
	@Override
	public int getCount()
	{
		return mTables.size();
	}
	
	@Override
	public RelatedTableItem getItem(int position)
	{
		// An out-of-range position gives null rather than throwing.
		return (position >= 0 && position < mTables.size()) ? (RelatedTableItem) mTables.get(position) : null;
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RelatedTableItem item = getItem(position);
		
		ViewHolder holder = null;
		
		// A new row inflates and caches its three views; a recycled row reuses its holder, and the
		// listener is set only once because it is the adapter itself.
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) CollectorApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			convertView = inflater.inflate(R.layout.popup_related_table_layout, parent, false);
			
			holder = new ViewHolder();
			
			holder.mRelationName = (TextView) convertView.findViewById(R.id.RelationNameTextView);
			holder.mViewTableButton = (TextView) convertView.findViewById(R.id.ViewTableTextView);
			holder.mNewTableRowButton = (TextView) convertView.findViewById(R.id.NewTableRowOrAddCollectionTextView);
			
			holder.mViewTableButton.setOnClickListener(this);
			holder.mNewTableRowButton.setOnClickListener(this);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.mRelationName.setText(item.getTitle());
		
		// The position travels in the tag so onClick can find the item; it is rewritten on every
		// bind because recycled rows change position.
		holder.mViewTableButton.setTag(Integer.valueOf(position));
		
		// The add button shows only when the related layer supports creating records; its tag is
		// set only then, since a hidden button cannot be clicked.
		if(item.isCreatable())
		{
			holder.mNewTableRowButton.setTag(Integer.valueOf(position));
			holder.mNewTableRowButton.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.mNewTableRowButton.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	@Override
	public void onClick(final View v)
	{
		// The tag is the Integer position set in getView; layer is the origin feature's layer, not
		// the related one.
		final RelatedTableItem item = getItem((Integer) v.getTag());
		final Layer layer = mFeatureItem.getLayer();
		
		if(R.id.ViewTableTextView == v.getId())
		{
			// Viewing hands the related item and the origin feature to a list adapter and shows
			// its fragment through the event bus.
			CollectorRelatedTableFragment f = CollectorRelatedTableFragment.newInstance(item.getTitle());
			f.setRelatedTableFeatureListAdapter(new RelatedTableFeatureListAdapter(mWorkspace, mFeatureItem, item));
			EventBus.getDefault().post(new ShowFragmentEvent(f));
		}
		else if(R.id.NewTableRowOrAddCollectionTextView == v.getId())
		{
			// A progress event is posted for every add before the task starts; the one-to-one path
			// also shows the row's own progress bar.
			EventBus.getDefault().post(new ShowProgressEvent());
			
			new AsyncTask<Void, Void, List>()
			{
				// Error causes for 1-to-1 relationships
				private static final int COULD_NOT_QUERY_SERVER = 0;
				private static final int RECORD_ALREADY_EXISTS = 1;
				// Stays -1 unless a one-to-one check fails; the cause then selects the dialog text
				// in onPostExecute.
				private int mErrorCause = -1;
				
				private ProgressBar mOneToOneRelationshipProgressbar;
				
				@Override
				protected void onPreExecute()
				{
					// Only one-to-one relationships need the server check, so only they lock the
					// clicked button until onPostExecute re-enables it; the bar is looked up among
					// the button's siblings and may be absent.
					if(item.mRelationship.getCardinality() == Relationship.Cardinality.ONE_TO_ONE)
					{
						v.setEnabled(false);
						
						mOneToOneRelationshipProgressbar = (ProgressBar) ((ViewGroup) v.getParent()).findViewById(R.id.ProgresBar);
						if(mOneToOneRelationshipProgressbar != null)
						{
							mOneToOneRelationshipProgressbar.setVisibility(View.VISIBLE);
						}
					}
				}
				
				@Override
				protected List doInBackground(Void... none)
				{
					List featureItems = null;
					
					// For one-to-one, existing related records are queried first. A failed query
					// returns null with COULD_NOT_QUERY_SERVER, and the check in finally returns
					// null with RECORD_ALREADY_EXISTS if any record exists. For example, a count
					// of 1 blocks creation, while 0 falls through to building templates.
					if(item.mRelationship.getCardinality() == Relationship.Cardinality.ONE_TO_ONE)
					{
						FeatureResult features = null;
						
						try
						{
							features = LayerUtils.queryRelatedFeatures(mFeatureItem, item.mRelationship);
						}
						catch(Exception e)
						{
							mErrorCause = COULD_NOT_QUERY_SERVER;
							Log.w(CollectorRelatedTablesAdapter.class.getSimpleName(), "Could not query the server", e);
							return featureItems;
						}
						finally
						{
							if(features != null && features.featureCount() > 0)
							{
								// A 1-to-1 relationship allows only one related
								// record, so no new one is created if it exists
								mErrorCause = RECORD_ALREADY_EXISTS;
								return featureItems;
							}
						}
					}
					
					HybridMapItem hybridMap = mWorkspace.getHybridMap();
					
					List newFeatures = new ArrayList();
					
					// With an offline map, features are built against the geodatabase tables;
					// otherwise the online layer's service info supplies the relationship.
					if(hybridMap.hasOfflineMap())
					{
						// Here item.mFeatureLayer is the related layer and layer is the origin;
						// both feature tables are cast to GeodatabaseFeatureTable unchecked, so
						// both must be geodatabase-backed.
						FeatureLayer featureLayer = (FeatureLayer) item.mFeatureLayer;
						
						GeodatabaseFeatureTable geodatabaseFeatureTable = (GeodatabaseFeatureTable) featureLayer.getFeatureTable();
						
						List featureTemplates = LayerUtils.getFeatureTemplates(featureLayer);
						
						FeatureLayer relatedFeatures = (FeatureLayer) layer;
						
						FeatureTable originFeatureTable = relatedFeatures.getFeatureTable();
						
						int relatedTableId = WebMapUtils.getLayerIdFromUrl(item.getUrl());
						
						String originGlobalRelationshipKeyField = null;
						
						Object originKeyFieldValue = null;
						
						Relationship webMapRelationship = null;
						
						// Finds the origin table's relationship whose related table has the item's
						// layer id, then the relationship with the same id on the related table,
						// whose key field names the column to fill. If nothing matches, the key
						// field, key value and relationship stay null.
						for(Relationship relationship : (List<Relationship>) ((GeodatabaseFeatureTable) originFeatureTable).getRelationships())
						{
							if(relationship.getRelatedTable().getLayerServiceInfo().getId() == relatedTableId)
							{
								webMapRelationship = relationship;
								
								for(Relationship originRelationship : (List<Relationship>) geodatabaseFeatureTable.getRelationships())
								{
									if(originRelationship.getId() == relationship.getId())
									{
										originGlobalRelationshipKeyField = originRelationship.getKeyField();
										
										String originKeyField = getFeatureAttributeNameIgnoreCase(relationship.getKeyField(), mFeatureItem.getJsonFeature().getAttributes());
										
										originKeyFieldValue = mFeatureItem.getField(originKeyField);
										
										break;
									}
								}
								
								break;
							}
						}
						
						// Makes one new item per template of the related layer; the key value is
						// written into each prototype under the prototype's own spelling of the
						// field before the feature is created from it.
						for(Iterator i = featureTemplates.iterator(); i.hasNext();)
						{
							FeatureTemplate featureTemplate = (FeatureTemplate) i.next();
							
							String destinationGlobalRelationshipKeyField = getFeatureAttributeNameIgnoreCase(originGlobalRelationshipKeyField, featureTemplate.getPrototype());
							
							featureTemplate.getPrototype().put(destinationGlobalRelationshipKeyField, originKeyFieldValue);
							
							FeatureItem newFeatureItem = createFeatureItem(featureTemplate, featureLayer);
							newFeatureItem.setRelationship(webMapRelationship);
							
							newFeatures.add(newFeatureItem);
						}
					}
					else
					{
						// Online, the related layer comes from the table layers by URL, or else
						// from the sibling-URL lookup; either way it must be an
						// ArcGISFeatureLayer.
						ArcGISFeatureLayer relatedFeatures = (ArcGISFeatureLayer) mWorkspace.getLayerManager().getTableLayer(item.getUrl());
						
						if(relatedFeatures == null)
						{
							relatedFeatures = (ArcGISFeatureLayer) findRelatedLayer(item.mFeatureLayer, item.mRelationship);
						}
						
						List featureTemplates = LayerUtils.getFeatureTemplates(relatedFeatures);
						
						LayerRelationship destinationRelationshipInfo = null;
						
						List relationShips = relatedFeatures.getLayerServiceInfo().getRelationShips();
						
						// Picks the related layer's destination-role relationship whose related
						// table id is the origin layer's id; its key field is the column filled in
						// each new record.
						if(relationShips != null && !relationShips.isEmpty())
						{
							for(Iterator i = relationShips.iterator(); i.hasNext();)
							{
								LayerRelationship relationship = (LayerRelationship) i.next();
								
								if((Role.DESTINATION == relationship.getRole()) && (relationship.getRelatedTableId() == WebMapUtils.getLayerIdFromUrl(layer.getUrl())))
								{
									destinationRelationshipInfo = relationship;
									break;
								}
							}
						}
						
						// With no such relationship the task returns null; onPostExecute then
						// stops silently, except for one-to-one, which shows the dialog.
						if(destinationRelationshipInfo == null)
						{
							return featureItems;
						}
						
						String destinationGlobalRelationshipKeyField = destinationRelationshipInfo.getKeyField();
						
						// The relationship's key field is matched against the feature's actual
						// attribute keys, so "GLOBALID" resolves to a stored "GlobalID" and its
						// value is found.
						String originRelationshipKeyField = getFeatureAttributeNameIgnoreCase(item.mRelationship.getKeyField(), mFeatureItem.getJsonFeature().getAttributes());
						
						Object originKeyFieldValue = mFeatureItem.getField(originRelationshipKeyField);
						
						for(Iterator i = featureTemplates.iterator(); i.hasNext();)
						{
							FeatureTemplate featureTemplate = (FeatureTemplate) i.next();
							
							String destinationLocalRelationshipKeyField = getFeatureAttributeNameIgnoreCase(destinationGlobalRelationshipKeyField, featureTemplate.getPrototype());
							
							featureTemplate.getPrototype().put(destinationLocalRelationshipKeyField, originKeyFieldValue);
							
							FeatureItem newFeatureItem = createFeatureItem(featureTemplate, relatedFeatures);
							newFeatureItem.setRelationship(destinationRelationshipInfo);
							
							newFeatures.add(newFeatureItem);
						}
					}
					
					featureItems = newFeatures;
					
					return featureItems;
				}
				
				@Override
				protected void onPostExecute(List featureItems)
				{
					// One-to-one always restores the button and the bar; a null or empty result
					// there is explained in a dialog and nothing more happens.
					if(item.mRelationship.getCardinality() == Relationship.Cardinality.ONE_TO_ONE)
					{
						v.setEnabled(true);
						
						if(mOneToOneRelationshipProgressbar != null)
						{
							mOneToOneRelationshipProgressbar.setVisibility(View.GONE);
						}
						
						if(featureItems == null || featureItems.isEmpty())
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(mWorkspace.getActivity());
							switch(mErrorCause)
							{
								case COULD_NOT_QUERY_SERVER:
									builder.setMessage(mWorkspace.getActivity().getString(R.string.unable_to_retrieve_information));
									break;
								case RECORD_ALREADY_EXISTS:
									builder.setTitle(String.format(mWorkspace.getActivity().getString(R.string.cannot_create_new_dialog_title), item.mFeatureLayer.getName()));
									builder.setMessage(String.format(mWorkspace.getActivity().getString(R.string.cannot_create_new_dialog_message), item.mFeatureLayer.getName()));
									break;
								default:
									break;
							}
							
							builder.setNeutralButton(R.string.ok, null);
							
							AlertDialog cantCreateRelatedFeatureDialog = builder.create();
							cantCreateRelatedFeatureDialog.show();
							
							return;
						}
					}
					
					// Other cardinalities stop quietly on null, which comes from finding no
					// destination relationship.
					if(featureItems == null)
					{
						return;
					}
					
					// A single template skips the chooser and starts editing in create mode at
					// once; otherwise a dialog lists the prepared items to pick from. The local
					// item here shadows the outer related item.
					if(featureItems.size() == 1)
					{
						CollectionTool tool = CollectionTool.getCollectionTool(mWorkspace);
						
						FeatureItem item = (FeatureItem) featureItems.get(0);
						item.setCollectionTool(tool);
						
						tool.startEditing(CollectionMode.CREATE_NEW, item);
					}
					else
					{
						RelatedTableFeatureTypeDialogFragment dialogFragment = RelatedTableFeatureTypeDialogFragment.newInstance();
						
						dialogFragment.setRelatedTableFeatureTypeDialogAdapter(new RelatedTableFeatureTypeDialogAdapter(mWorkspace, featureItems));
						
						Activity activity = mWorkspace.getActivity();
						
						dialogFragment.show(activity, activity.getFragmentManager(), RelatedTableFeatureTypeDialogFragment.class.getSimpleName());
					}
				}
				
				// Creates the feature from the prepared prototype and wraps it with id 0 and the
				// template's name as its title.
				private FeatureItem createFeatureItem(FeatureTemplate featureTemplate, Layer featureLayer)
				{
					Feature feature = LayerUtils.createFeature(featureLayer, featureTemplate.getPrototype());
					
					FeatureItem newFeatureItem = new FeatureItem(featureLayer, 0, feature, null);
					newFeatureItem.setTitle(featureTemplate.getName());
					newFeatureItem.setType("FEATURE_ITEM_TYPE_FEATURE");
					return newFeatureItem;
				}
			}.execute();
		}
	}
	
	/**
	 * Returns the attribute key equal to name when case is ignored, keeping the map's spelling:
	 * "GLOBALID" with the key "GlobalID" gives "GlobalID". With no match or a null map, name comes
	 * back unchanged, so a later put adds the key in that spelling.
	 */
	String getFeatureAttributeNameIgnoreCase(String name, Map attributes)
	{
		if(attributes != null)
		{
			for(Iterator i = attributes.keySet().iterator(); i.hasNext();)
			{
				String attributeName = (String) i.next();
				if(attributeName.equalsIgnoreCase(name))
				{
					return attributeName;
				}
			}
		}
		
		return name;
	}
	
	/**
	 * Row views are cached in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder
	{
		TextView mRelationName;
		TextView mViewTableButton;
		TextView mNewTableRowButton;
	}
}
