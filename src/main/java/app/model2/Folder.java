/*
 * Builds a folder tree from nested server JSON. Each constructor call stores the folder's scalar
 * fields, wraps its visual_mode in a DashboardTile, turns non-PATH documents into Content, and
 * recurses into the nested folders, passing down its slash-joined path. Two static fields hold
 * tree-wide state. root, set through setRoot, is where resolveLinks looks up link targets.
 * leafNodes must be created by initLeafNodes before any leaf that accepts uploads is built, and it
 * collects those leaves. The recursive walks (resolveLinks, collectSizes, findDocument,
 * getAllDocuments, findFolder) descend through getFriends().
 */
package app.model2;

import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.db.Relation;
import app.db.RecordId;
import app.docs.model.ItemType;
import app.document.view.DocumentCache;
import app.util.AppLog;
import app.text.StringUtils;
import common.util.AppUtils;

public class Folder extends BaseUser {

	/**
	 * Must be set with setRoot before resolveLinks runs, because link targets are looked up from
	 * here.
	 */
	public static Folder root;
	/**
	 * Null until initLeafNodes runs; the constructor adds to it whenever a leaf accepts uploads.
	 */
	public static ArrayList<Folder> leafNodes;

	/**
	 * True when getFriends() was empty once the constructor had added the nested folders; false
	 * after the no-arg constructor.
	 */
	public boolean leaf;

	/** The relation cache under the name the folder screens use (the same map). */
	public java.util.HashMap<app.db.Relation, Object> relations = relatedValues;
	/** The folder table under the name the documents tab reads it by. */
	public FolderTable columns = schema;

	public ArrayList<Folder> getSubfolders() {
		return getFriends();
	}

	public ArrayList<Content> getDocuments() {
		return getOwnedGroups();
	}

	public ArrayList<DashboardTile> getVisualModes() {
		return getLinkedUsers();
	}

	/** The folder colour (the colour code hashed into a colour, as pathKey). */
	public int getColor() {
		return pathKey();
	}

	public String getName() {
		return getCode();
	}

	/** The folder's colour code (color), which pathKey turns into a colour. */
	public String getColorCode() {
		return getNickname();
	}

	public static void initLeafNodes() {
		// Replaces any earlier list, so leaves collected before this call are dropped from the
		// static list.
		leafNodes = new ArrayList<>();
	}

	public static void setRoot(Folder f) {
		Folder.root = f;
	}

	public Folder() {

	}

	/**
	 * path must be non-null, and "" for a top-level folder. isTransactional is passed unchanged to
	 * every nested folder.
	 */
	public Folder(JSONObject object, boolean isTransactional, String path) {
		try {
			if (object == null) {
				AppUtils.logNullArgument(Folder.class);
				throw new NullPointerException();
			}
			// id is required: getLong throws when it is missing, and the exception propagates
			// through sneakyThrow.
			Long id = object.getLong("id");
			// The RecordId is tied to whatever SessionContext2.currentContext is at construction
			// time.
			columnValues.put(table.idColumn, id == null ? null : new RecordId(id, SessionContext2.currentContext));
			Relation r = table.parentFolder;
			// The parent relation is stored as null; nothing in this constructor links a nested
			// folder back to its parent.
			relatedValues.put(r, null);

			String name = object.optString("name");
			columnValues.put(table.nameColumn, name);

			String additionalInfo = object.optString("description");
			columnValues.put(table.additionalInfo, additionalInfo);

			// order, icon and color are required keys: getInt and getString throw when they are
			// missing.
			Integer order = object.getInt("order");
			columnValues.put(table.sortOrder, order);

			String icon = object.getString("icon");
			columnValues.put(table.icon, icon);

			// Joins with "/" only under a parent: a parent path "Docs" gives "Docs/" followed by
			// getCode(), while "" gives getCode() alone.
			String matches = !path.equals("") ? "/" : "";
			String path_ = path + matches + getCode();
			columnValues.put(table.path, path_);

			Integer iconSize = object.optInt("icon_size");
			columnValues.put(table.iconSize, iconSize);

			String color = object.getString("color");
			columnValues.put(table.color, color);

			String image = object.optString("image");
			columnValues.put(table.image, image);

			Integer imageSize = object.optInt("image_size");
			columnValues.put(table.imageSize, imageSize);

			Integer globalVersion = object.optInt("global_version");
			columnValues.put(table.globalVersion, globalVersion);

			Boolean acceptUploads = object.optBoolean("accept_uploads", false);
			columnValues.put(table.acceptUploads, acceptUploads);

			QuizSession settings = QuizSession.getCurrent();
			// The default argument is evaluated before optBoolean runs, so the current QuizSession
			// must hold a Boolean in that column even when the JSON has the key; a null there
			// fails on unboxing.
			Boolean advancedViewMode = object.optBoolean("advanced_view_mode",
					((Boolean) settings.columnValues.get(settings.schema.advancedDocumentationViewModeColumn)).booleanValue());
			columnValues.put(table.advancedViewMode, advancedViewMode);

			// visual_mode is required; getJSONObject throws when it is missing.
			DashboardTile tile = new DashboardTile(object.getJSONObject("visual_mode"));
			// The list is created and registered on first use, then every tile is appended to it.
			ArrayList<DashboardTile> visualModes = getRelatedList(table.visualModeRelation);
			if (visualModes == null) {
				visualModes = new ArrayList<>();
				r = table.visualModeRelation;
				relatedValues.put(r, visualModes);
			}
			visualModes.add(tile);
			if (transactional) {
				putValue("visual_mode", visualModes);
			}
			Boolean defaultGameSpecialView = object.optBoolean("default_game_special_view", false);
			columnValues.put(table.defaultGameSpecialView, defaultGameSpecialView);

			JSONArray documents = object.optJSONArray("documents");
			if (documents != null) {
				for (int i = 0; i < documents.length(); ++i) {
					// Entries whose type is "PATH" are skipped; each other entry becomes a Content
					// in the child documents list.
					if (documents.getJSONObject(i) != null && !documents.getJSONObject(i).optString("type").equals("PATH")) {
						Content document = new Content(documents.getJSONObject(i), true);
						ArrayList<Content> documentList = getRelatedList(table.childDocuments);
						if (documentList == null) {
							documentList = new ArrayList<>();
							r = table.childDocuments;
							relatedValues.put(r, documentList);
						}
						documentList.add(document);
						if (transactional) {
							putValue("document_children", documentList);
						}
					}
				}
			}

			JSONArray folders = object.optJSONArray("folders");
			if (folders != null) {
				for (int i = 0; i < folders.length(); ++i) {
					// Each nested folder gets this folder's already stored path, so paths grow one
					// segment per level.
					Folder f = new Folder(folders.getJSONObject(i), isTransactional, (String) columnValues.get(table.path));
					ArrayList<Folder> folderList = getRelatedList(table.childFolders);
					if (folderList == null) {
						folderList = new ArrayList<>();
						r = table.childFolders;
						relatedValues.put(r, folderList);
					}
					folderList.add(f);
					if (transactional) {
						putValue("folder_children", folderList);
					}
				}
			}

			leaf = getFriends().size() <= 0;
			if (leaf) {
				// acceptUploads is always stored above (false by default), so the unboxing is
				// sound. leafNodes must already exist here.
				if ((boolean) columnValues.get(table.acceptUploads)) {
					leafNodes.add(this);
				}
			}
			if (isTransactional) {
				// Only transactional builds register the folder in DocumentCache, keyed by
				// getOwnerId().
				DocumentCache.getInstance().tests.put(getOwnerId(), this);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public int pathKey() {
		// Prefixes "#" to the colour code before hashing: a nickname "ff0000" is hashed as
		// "#ff0000".
		return AppUtils.hash(StringUtils.builder("#").append(getNickname()).toString());
	}

	public void resolveLinks() {
		// Only leaf folders resolve links; a folder with nested folders just recurses and leaves
		// its own documents untouched.
		if (getFriends().size() > 0) {
			for (Folder f : getFriends()) {
				f.resolveLinks();
			}
		}
		else {
			if (getOwnedGroups().size() > 0) {
				for (int i = 0; i < getOwnedGroups().size(); ++i) {
					Content d = (Content) getOwnedGroups().get(i);
					try {
						if (d.getType().equals(ItemType.INTERNAL_LINK)) {
							// The target id is parsed from the first link's URL. A non-numeric
							// URL, a missing link or a failed cast is caught below, and the loop
							// moves on to the next document.
							long docId = Long.parseLong(((ShortcutItem) (d.getLinks().get(0))).getUrl());
							Content linked = Folder.root.findDocument(docId);
							// A found target not yet in this folder replaces the link in place. It
							// takes the link's localId and display flag and records that flag in
							// markedIds under this folder's owner id. setFolderParent(this)
							// overrides the parent that findDocument just set.
							if (linked != null && !getOwnedGroups().contains(linked)) {
								linked.setFolderParent(this);
								linked.localId = d.getLocalId();
								linked.isDisplayed = d.isDisplayed;
								getOwnedGroups().set(i, linked);
								long uid = getOwnerId();
								boolean like = d.isDisplayed;
								if (linked.markedIds == null) {
									linked.markedIds = new LongSparseArray<>();
								}
								linked.markedIds.put(uid, like);
							}
							else if (linked != null) {
								// If the target is already in this folder, the link entry is
								// removed, and --i keeps the next element, now at index i, from
								// being skipped. If no target is found, the link stays as it is.
								getOwnedGroups().remove(i);
								--i;
							}
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public ArrayList<ItemRef> collectSizes() {
		ArrayList<ItemRef> l = new ArrayList<>();

		ItemRef avatarRef = new ItemRef();
		avatarRef.label = getAvatarUrl();
		// Each ItemRef is added only when its size value is non-null and non-zero; otherwise
		// "size0" is logged and the entry dropped.
		if (getRank() != null && getRank().intValue() != 0) {
			avatarRef.timestamp = getRank().intValue();
			l.add(avatarRef);
		} else {
			AppLog.logDebug("size0");
		}

		ItemRef emailRef = new ItemRef();
		emailRef.label = getEmail();
		if (getPoints() != null && getPoints().intValue() != 0) {
			emailRef.timestamp = getPoints().intValue();
			l.add(emailRef);
		} else {
			AppLog.logDebug("size0");
		}

		// The tile entry is considered only when the first linked item exists and has a non-empty
		// name.
		if (getLinkedUsers() != null && getLinkedUsers().size() != 0 && getLinkedUsers().get(0) != null
				&& ((DashboardTile) getLinkedUsers().get(0)).getName() != null
				&& !((DashboardTile) getLinkedUsers().get(0)).getName().isEmpty()) {
			ItemRef tileRef = new ItemRef();
			tileRef.label = ((DashboardTile) getLinkedUsers().get(0)).getName();
			if (((DashboardTile) getLinkedUsers().get(0)).getIconSize() != null
					&& ((DashboardTile) getLinkedUsers().get(0)).getIconSize().intValue() != 0) {
				tileRef.timestamp = ((DashboardTile) getLinkedUsers().get(0)).getIconSize().intValue();
				l.add(tileRef);
			} else {
				AppLog.logDebug("size0");
			}
		}

		// Folders with nested folders recurse and list none of their own documents; leaves emit up
		// to two entries per document.
		if (getFriends().size() > 0) {
			for (Folder f : getFriends()) {
				l.addAll(f.collectSizes());
			}
		}
		else {
			if (getOwnedGroups().size() > 0) {
				for (Content document : getOwnedGroups()) {
					ItemRef descriptionRef = new ItemRef();
					descriptionRef.label = document.getDescription();
					if (document.getPosition() != null && document.getPosition().intValue() != 0) {
						descriptionRef.timestamp = document.getPosition().intValue();
						l.add(descriptionRef);
					} else {
						AppLog.logDebug(StringUtils.builder("size 0 : ").append(document.getDescription())
								.append(document.getName()).toString());
					}
					ItemRef codeRef = new ItemRef();
					codeRef.label = document.getCode();
					if (document.getCount() != null && document.getCount().intValue() != 0) {
						codeRef.timestamp = document.getCount().intValue();
						l.add(codeRef);
					} else {
						AppLog.logDebug(StringUtils.builder("size 0 type: ").append(document.getCode())
								.append(document.getName()).toString());
					}
				}
			}
		}

		return l;
	}

	public Content findDocument(long docId) {
		Content found = null;
		// Depth-first, so the first match in tree order wins; as in resolveLinks, only leaf
		// folders' documents are searched.
		if (getFriends().size() > 0) {
			for (Folder f : getFriends()) {
				found = f.findDocument(docId);
				if (found != null) {
					break;
				}
			}
		}
		else {
			if (getOwnedGroups().size() > 0) {
				for (Content d : getOwnedGroups()) {
					// docId is boxed for equals and matched against either the document id or the
					// localId that resolveLinks copies onto linked documents. A match also gets
					// this folder as its parent, a side effect of the lookup.
					if (d.getDocumentId().equals(docId) || d.localId != null && d.localId.equals(docId)) {
						found = d;
						d.setFolderParent(this);
						break;
					}
				}
			}
		}
		return found;
	}

	public List<Content> getAllDocuments() {
		// Works on a copy of the owned list, and unlike findDocument it includes the documents of
		// folders that have nested folders.
		List<Content> contentList = new ArrayList<>(getOwnedGroups());
		if (getFriends().size() > 0) {
			for (Folder fd : getFriends()) {
				contentList.addAll(fd.getAllDocuments());
			}
		}
		return contentList;
	}

	public Folder findFolder(long tovarget) {
		Folder found = null;
		// Pre-order depth-first search that never compares this folder itself; returns null when
		// no descendant matches.
		for (Folder f : getFriends()) { // folders
			if (f.getOwnerId() == tovarget) {
				found = f;
				break;
			}
			else {
				found = f.findFolder(tovarget);
				if (found != null) {
					break;
				}
			}
		}
		return found;
	}

	// Rethrows checked JSON exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/** The folder's name. */
	public String getTitle() {
		return getName();
	}

	/** The folder's image (image). */
	public String getImageUrl() {
		return getAvatarUrl();
	}

	/** The folder's description (additional_info, HTML). */
	public String getDescription() {
		return getDisplayName();
	}

	/** The folder's id. */
	public Long getItemId() {
		return getOwnerId();
	}

	/** The folder's id, as the documents list looks up its marks by. */
	public Long getRecordId() {
		return getOwnerId();
	}

	/** Whether the folder shows its games as cards (default_game_special_view). */
	public boolean isEnabled() {
		// Boolean.TRUE.equals treats a null value as false.
		return Boolean.TRUE.equals(isActive());
	}

	/** The folder's visual modes, as the document screen reads its first one. */
	public ArrayList<DashboardTile> getTiles() {
		return getVisualModes();
	}
}
