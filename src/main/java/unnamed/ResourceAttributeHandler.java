/*
 * Copies the attributes of resourceFile elements onto a Feed: uri, size, last update, type and
 * local storage. Every attribute, of any element, still reaches the base handler.
 */
package unnamed;

public class ResourceAttributeHandler extends StatusRecord
{
    Feed resource;

    public ResourceAttributeHandler(Feed newResource)
    {
        resource = newResource;
    }

    public void attribute(String aName, String aValue) throws Exception
    {
        if (tagName.equals("resourceFile"))
        {
            if(aName.equals("uri"))
                resource.setResourceUri(aValue);
            // The value is parsed with 0 as the fallback.
            if(aName.equals("fileSizeInBytes"))
                resource.setFileSize(DiscIdUtil.parseLongOr(aValue, 0L));
            if(aName.equals("lastUpdated"))
                resource.addStoreEntry(aValue);
            if(aName.equals("type"))
                resource.setResourceType(aValue);
            if(aName.equals("localStorage"))
                resource.setLocalStorage(aValue);
        }
        // pass the attribute on to the base handler
        super.attribute(aName, aValue);
    }
}
