/*
 * Builds the ticker feed model from parser callbacks. startElement records the current section and
 * creates a new feed item or new control bounds. attribute fills those bounds from uiControl
 * attributes, and sendRaw routes each text value, by the inherited tagName and the section, into
 * the feed list, the current Announcement or new screen items. Each override hands the event to
 * the StatusRecord base afterwards. A contentFeed element must open before its item tags, and a
 * uiControl before its data, because feed and uiControl are unset until then.
 */
package unnamed;

public class ContentFeedXmlHandler extends StatusRecord {
  /* Class Data Members */
  TickerController context;
  Feed metadata;
  Announcement feed;
  String currentElement;
  WidgetBounds uiControl;
  
  /* Constructor */  
  // initialize manager and data.
  public ContentFeedXmlHandler(TickerController context) {
    this.context = context;
    // Parsed values are written straight into the controller's feed list.
    this.metadata = context.getFeedList();
  }
  
  /* PUBLIC METHODS */  
  public void startElement(String str) throws Exception {
    if (str.equals("contentInformation")) {
      currentElement = "General"; 
    } else if (str.equals("disc")) {
      currentElement = "Disc";
    } else if (str.equals("contentFeedContainer")) {
      currentElement = "Container";
    } else if (str.equals("contentFeed")) {
      currentElement = "FeedItem";
      // Later item tags write into this newly created item until the next contentFeed element.
      feed = metadata.newItem();
    } else if (str.equals("uiControls")) {
      currentElement = "UI";
    } else if (str.equals("uiControl")) {
      // The section is left as "UI", which is how the control's type tag is recognised in sendRaw.
      uiControl = new WidgetBounds();
    } else if (str.equals("action")) {
      currentElement = "Action";
    }
    
    super.startElement(str);
  }
  
  public void sendRaw(String str) throws Exception {
    // The first matching branch wins; "id", "name" and "type" are only used in the sections
    // checked, and elsewhere they are ignored here.
    if (tagName.equals("lastUpdate")) {
      metadata.addStoreEntry(str);
    } else if (tagName.equals("compatibleVersion")) {
      feed.setCompatibleVersion(DiscIdUtil.parseIntOr(str, 0));
    } else if (tagName.equals("version")) {
      metadata.setVersion(DiscIdUtil.parseIntOr(str, 0));
    } else if (tagName.equals("enableContentWidget")) {
      context.setFeedOk(str);
    } else if (tagName.equals("id") && currentElement.equals("Disc")) {
      metadata.setDiscId(str);
    } else if (tagName.equals("organizationId")) {
      metadata.setOrganizationId(str);
    } else if (tagName.equals("name") && currentElement.equals("Container")) {
      metadata.setContainerName(str);
    } else if (tagName.equals("expandedFeedDisplayTimeInSeconds")) {
      // Missing or unparsable display times fall back to 10, while the other integers fall back to
      // 0.
      metadata.setExpandedDisplayTime(DiscIdUtil.parseIntOr(str, 10));
    } else if (tagName.equals("playerGroupName")) {
      metadata.setPlayerGroupName(str);
    } else if (tagName.equals("availableDate")) {
      // Empty dates are skipped; badly formatted ones are logged at level 400 and parsing
      // continues.
      if (!str.equals("")) {
        try {
          feed.setStartDate(str);
        } catch (Exception e) {
          ErrorLog.log("Parsing Error: Improperly formatted available date",
              400);
        }
      }
    } else if (tagName.equals("expirationDate")) {
      if (!str.equals("")) {
        try {
          feed.setEndDate(str);
        } catch (Exception e) {
          ErrorLog.log("Parsing Error: Improperly formatted expiration date",
              400);
        }
      }
    } else if (tagName.equals("maximumView")) {
      feed.setMaximumView(DiscIdUtil.parseIntOr(str, 0));
    } else if (tagName.equals("id") && currentElement.equals("FeedItem")) {
      feed.setId(str);
    } else if (tagName.equals("name") && currentElement.equals("FeedItem")) {
      feed.setLabel(str);
    } else if (tagName.equals("title")) {
      // For example, "Tom &amp; Jerry" is stored as "Tom & Jerry".
      feed.setText(decodeText(str));  
    } else if (tagName.equals("type") && currentElement.equals("FeedItem")) {
      feed.setType(str);
    } else if (tagName.equals("maximumUse")) {
      feed.setMaximumUse(DiscIdUtil.parseIntOr(str, 0));
    } else if (tagName.equals("actionKey")) {
      feed.setActionKey(str);
    } else if (tagName.equals("actionType")) {
      feed.setActionType(str);
    } else if (tagName.equals("actionData")) {
      feed.setActionData(str);
    } else if (tagName.equals("type") && currentElement.equals("UI")) {
      uiControl.type = str;
    } else if (tagName.equals("data")) {
      // Data containing the marker becomes a text overlay whatever the control type; otherwise the
      // type picks the item class, and an unknown type adds nothing.
      if (!replaceBlueMarker(str)) {
        if (uiControl.type.equals("Text")) { // Overlay Screen: text display
          feed.addItem(new OverlayScreen(context, str, uiControl.x, uiControl.y, 
              uiControl.z, uiControl.width, uiControl.height, uiControl.alpha, uiControl.align, feed.getCompatibleVersion()));
        } else if (uiControl.type.equals("Graphic")) { // Button 
          feed.addItem(new ButtonItem(context, str, uiControl.x, uiControl.y, uiControl.z, 
              uiControl.width, uiControl.height, uiControl.alpha, uiControl.align));
        } else if (uiControl.type.equals("OnDiscGraphic")) { // Background Widget
          feed.addItem(new BackgroundWidget(context, str, uiControl.x, uiControl.y, uiControl.z, 
              uiControl.width, uiControl.height, uiControl.alpha));
        }
      }
    }
    
    super.sendRaw(str);
  }
  
  public void attribute(String aName, String aValue) throws Exception {
    // Only uiControl attributes are used; numbers that cannot be parsed become 0.
    if (tagName.equals("uiControl")) {
      if (aName.equals("x")) {
        uiControl.x = DiscIdUtil.parseIntOr(aValue, 0);
      } else if (aName.equals("y")) {
        uiControl.y = DiscIdUtil.parseIntOr(aValue, 0);
      } else if (aName.equals("z")) {
        uiControl.z = DiscIdUtil.parseIntOr(aValue, 0);
      } else if (aName.equals("width")) {
        uiControl.width = DiscIdUtil.parseIntOr(aValue, 0);
      } else if (aName.equals("height")) {
        uiControl.height = DiscIdUtil.parseIntOr(aValue, 0);
      } else if (aName.equals("alpha")) {
        uiControl.alpha = DiscIdUtil.parseIntOr(aValue, 0);
      } else if (aName.equals("align")) {
        // Alignment names ignore case and map Left to 0, Center to 1 and Right to 2; any other
        // value is parsed as a number.
        if (aValue.equalsIgnoreCase("Left")) {
          uiControl.align = 0;
        } else if (aValue.equalsIgnoreCase("Center")) {
          uiControl.align = 1;
        } else if (aValue.equalsIgnoreCase("Right")) {
          uiControl.align = 2;
        } else {
          uiControl.align = DiscIdUtil.parseIntOr(aValue, 0);
        }
      }
    }
    
    super.attribute(aName, aValue);
  }

  /**
   * Every "&amp;" is collapsed to "&", for example "a&amp;b" becomes "a&b". Only the first
   * "#blue#" is then replaced with the club suit character.
   */
  public String decodeText(String str) {
    // Replace every "&amp;" with "&"
    String modified = str;
    // Each pass replaces the first match, so nested escapes collapse fully: "&amp;amp;" becomes
    // "&amp;" and then "&".
    while (modified.indexOf("&amp;") != -1) {
      String start = modified.substring(0,modified.indexOf("&amp;"));
      String end = modified.substring(modified.indexOf("&amp;")+5, modified.length());
      modified = start + "&" + end;
    }
    // Replace the first #blue# tag with the club suit marker
    if (str.indexOf("#blue#") != -1) {
      String start = modified.substring(0,modified.indexOf("#blue#"));
      String end = modified.substring(modified.indexOf("#blue#")+ "#blue#".length(), modified.length());
      modified = start + "\u2663" + end;
    }
    return modified;
  }
  
  public boolean replaceBlueMarker(String str) {
    // Only the first marker is replaced; the overlay uses the current control bounds and the
    // item's compatible version, and returning true stops sendRaw from adding the type-based item
    // as well.
    if (str.indexOf("#blue#") != -1) {
      String start = str.substring(0,str.indexOf("#blue#"));
      String end = str.substring(str.indexOf("#blue#")+ "#blue#".length(), str.length());
      ErrorLog.log("Replaced #blue#: " + start + "\u2663" + end, 300);
      feed.addItem(new OverlayScreen(context, start + "\u2663" + end, 
            uiControl.x, uiControl.y, uiControl.z, uiControl.width, uiControl.height, uiControl.alpha, uiControl.align, feed.getCompatibleVersion()));
      return true;
    }
    return false;
  }
}
