/*
 * Holds the fixed error texts and three DTD grammars for the remote search XML exchange: one for
 * the shared query vocabulary, one for requests and one for responses. The request and response
 * DTDs each repeat the Class, Form, Property and RelationNode declarations found in DTD_SCHEMA.
 * Each string is therefore a complete grammar on its own, and a change to those elements must be
 * made in all three places.
 */
package com.i2.srm.api.remotesearch.protocol;

public class ProtocolStrings
{
    /**
     * Message texts used when raising ProtocolException; RequestFactory uses E_UNKNOWN_REQUEST
     * when no known request child is present.
     */
    public static final String E_INVALID_OPERATION =
        "The operation is invalid";
    public static final String E_UNKNOWN_REQUEST =
        "Received unknown request";
    public static final String E_UNKNOWN_RESPONSE =
        "Received unknown response";

    /**
     * Shared vocabulary only: a Class names a database class by dbname and a Form is named by
     * label. A Property has a dbname, an optional unit of measure name and a path of RelationNode
     * steps, each naming a class, a property and an OUT or IN direction.
     */
    public static final String DTD_SCHEMA =
        "<!ELEMENT Class EMPTY>" +
        "<!ATTLIST Class dbname CDATA #REQUIRED>" +
        "<!ELEMENT Form EMPTY>" +
        "<!ATTLIST Form label CDATA #REQUIRED>" +
        "<!ELEMENT Property (RelationNode*)>" +
        "<!ATTLIST Property dbname CDATA #REQUIRED>" +
        "<!ATTLIST Property uomName CDATA #IMPLIED>" +
        "<!ELEMENT RelationNode EMPTY>" +
        "<!ATTLIST RelationNode classname CDATA #REQUIRED>" +
        "<!ATTLIST RelationNode propname CDATA #REQUIRED>" +
        "<!ATTLIST RelationNode direction (OUT|IN) #REQUIRED>";

    /**
     * A request has optional UserInfo, a required Locale and exactly one of six request kinds.
     * PageRequest, FetchRequest and CountRequest each carry a QueryData, which lists Class, Form,
     * SearchPropertyList and an optional ResultPropertyList in that order, with an optional
     * timeout, matching what QueryRequest.toElement builds. SearchProperty requires autoWildCard
     * as true or false and tokenize as AND, OR or NONE, and ResultProperty may carry sortDirection
     * and sortOrder. The spaces and tab inside the choice group are whitespace that DTD content
     * models allow.
     */
    public static final String DTD_REQUEST =
        "<!ELEMENT RemoteSearchRequest (UserInfo?, Locale, Request)>" +
        "<!ATTLIST RemoteSearchRequest version CDATA #REQUIRED>" +

        "<!ELEMENT UserInfo EMPTY>" +
        "<!ATTLIST UserInfo company CDATA #REQUIRED>" +
        "<!ATTLIST UserInfo username CDATA #IMPLIED>" +
        "<!ATTLIST UserInfo passwd CDATA #IMPLIED>" +

        "<!ELEMENT Locale EMPTY>" +
        "<!ATTLIST Locale language CDATA #REQUIRED>" +
        "<!ATTLIST Locale country CDATA #REQUIRED>" +
        "<!ATTLIST Locale variant CDATA #IMPLIED>" +

        "<!ELEMENT Request (AboutRequest | " +
        "                  PageRequest | " +
        "                  FetchRequest | " +
        "                  CountRequest | " +
        "                  AttachmentInfoRequest |   " +
        "\t            AttachmentFileRequest)>" +

        "<!ELEMENT AboutRequest EMPTY>" +

        "<!ELEMENT PageRequest (QueryData)>" +
        "<!ATTLIST PageRequest startItem CDATA #REQUIRED>" +
        "<!ATTLIST PageRequest batchSize CDATA #REQUIRED>" +

        "<!ELEMENT FetchRequest (QueryData, OID*)>" +

        "<!ELEMENT CountRequest (QueryData)>" +

        "<!ELEMENT AttachmentInfoRequest EMPTY>" +
        "<!ATTLIST AttachmentInfoRequest itemOID CDATA #REQUIRED>" +
        "<!ATTLIST AttachmentInfoRequest includeClassLevel (true|false) #IMPLIED>" +

        "<!ELEMENT AttachmentFileRequest EMPTY>" +
        "<!ATTLIST AttachmentFileRequest attachoid CDATA #REQUIRED>" +

        "<!ELEMENT QueryData (Class, Form, SearchPropertyList, ResultPropertyList?)>" +
        "<!ATTLIST QueryData timeout CDATA #IMPLIED>" +
        "<!ELEMENT SearchPropertyList (SearchProperty*)>" +
        "<!ATTLIST SearchPropertyList count CDATA #IMPLIED>" +
        "<!ELEMENT SearchProperty (Property, SearchPropertyValue?)>" +
        "<!ATTLIST SearchProperty autoWildCard (true|false) #REQUIRED>" +
        "<!ATTLIST SearchProperty tokenize (AND|OR|NONE) #REQUIRED>" +
        "<!ELEMENT SearchPropertyValue (#PCDATA)>" +
        "<!ATTLIST SearchPropertyValue isNull CDATA #IMPLIED>" +

        "<!ELEMENT ResultPropertyList (ResultProperty*)>" +
        "<!ATTLIST ResultPropertyList count CDATA #IMPLIED>" +
        "<!ELEMENT ResultProperty (Property)>" +
        "<!ATTLIST ResultProperty sortDirection (ASCENDING|DESCENDING) #IMPLIED>" +
        "<!ATTLIST ResultProperty sortOrder CDATA #IMPLIED>" +
        "<!ELEMENT OID (#PCDATA)>" +
        "<!ELEMENT Class EMPTY>" +
        "<!ATTLIST Class dbname CDATA #REQUIRED>" +
        "<!ELEMENT Form EMPTY>" +
        "<!ATTLIST Form label CDATA #REQUIRED>" +
        "<!ELEMENT Property (RelationNode*)>" +
        "<!ATTLIST Property dbname CDATA #REQUIRED>" +
        "<!ATTLIST Property uomName CDATA #IMPLIED>" +
        "<!ELEMENT RelationNode EMPTY>" +
        "<!ATTLIST RelationNode classname CDATA #REQUIRED>" +
        "<!ATTLIST RelationNode propname CDATA #REQUIRED>" +
        "<!ATTLIST RelationNode direction (OUT|IN) #REQUIRED>";

    /**
     * A response wraps exactly one of seven kinds, ErrorResponse among them. PageResponse and
     * FetchResponse carry QueryResults: an optional Class, then an ItemPropertyList whose
     * ItemProperty entries have ids, then an ItemList with itemCount and startItem whose Items
     * hold V values tagged by id. Attachment metadata is carried in optional attributes, except
     * for the required oid.
     */
    public static final String DTD_RESPONSE =
        "<!ELEMENT RemoteSearchResponse (Response)>" +
        "<!ATTLIST RemoteSearchResponse version CDATA #IMPLIED>" +

        "<!ELEMENT Response (AboutResponse | " +
        "                   PageResponse | " +
        "                   FetchResponse |" +
        "\t\t             CountResponse |" +
        "\t\t             ErrorResponse |" +
        "\t\t             AttachmentInfoResponse |" +
        "\t\t             AttachmentFileResponse)>" +

        "<!ELEMENT AboutResponse EMPTY>" +
        "<!ATTLIST AboutResponse version CDATA #REQUIRED>" +

        "<!ELEMENT PageResponse (QueryResults)>" +

        "<!ELEMENT FetchResponse (QueryResults)>" +
        "<!ATTLIST FetchResponse fetchResult (true|false) #IMPLIED>" +

        "<!ELEMENT CountResponse (#PCDATA)>" +

        "<!ELEMENT ErrorResponse (ErrMessage)>" +

        "<!ELEMENT AttachmentInfoResponse (Attachment*)>" +
        "<!ATTLIST AttachmentInfoResponse itemoid CDATA #IMPLIED>" +

        "<!ELEMENT AttachmentFileResponse (#PCDATA)>" +
        "<!ATTLIST AttachmentFileResponse attachoid CDATA #REQUIRED>" +

        "<!ELEMENT QueryResults (Class?, (ItemPropertyList, ItemList))>" +

        "<!ELEMENT ItemPropertyList (ItemProperty*)>" +
        "<!ATTLIST ItemPropertyList propCount CDATA #REQUIRED>" +

        "<!ELEMENT ItemProperty (Property)>" +
        "<!ATTLIST ItemProperty id CDATA #REQUIRED>" +

        "<!ELEMENT ItemList (Item*)>" +
        "<!ATTLIST ItemList itemCount CDATA #REQUIRED>" +
        "<!ATTLIST ItemList startItem CDATA #REQUIRED>" +

        "<!ELEMENT Item (V*)>" +
        "<!ATTLIST Item rowid CDATA #REQUIRED>" +
        "<!ATTLIST Item objectid CDATA #REQUIRED>" +
        "<!ATTLIST Item numattachs CDATA #IMPLIED>" +

        "<!ELEMENT V (#PCDATA)>" +
        "<!ATTLIST V id CDATA #REQUIRED>" +

        "<!ELEMENT ErrMessage (#PCDATA)>" +

        "<!ELEMENT Attachment EMPTY>" +
        "<!ATTLIST Attachment oid CDATA #REQUIRED>" +
        "<!ATTLIST Attachment label CDATA #IMPLIED>" +
        "<!ATTLIST Attachment basepath CDATA #IMPLIED>" +
        "<!ATTLIST Attachment subdirectory CDATA #IMPLIED>" +
        "<!ATTLIST Attachment filename CDATA #IMPLIED>" +
        "<!ATTLIST Attachment filetype CDATA #IMPLIED>" +
        "<!ATTLIST Attachment revision CDATA #IMPLIED>" +
        "<!ATTLIST Attachment revisionTimestamp CDATA #IMPLIED>" +
        "<!ATTLIST Attachment url CDATA #IMPLIED>" +
        "<!ELEMENT Class EMPTY>" +
        "<!ATTLIST Class dbname CDATA #REQUIRED>" +
        "<!ELEMENT Form EMPTY>" +
        "<!ATTLIST Form label CDATA #REQUIRED>" +
        "<!ELEMENT Property (RelationNode*)>" +
        "<!ATTLIST Property dbname CDATA #REQUIRED>" +
        "<!ATTLIST Property uomName CDATA #IMPLIED>" +
        "<!ELEMENT RelationNode EMPTY>" +
        "<!ATTLIST RelationNode classname CDATA #REQUIRED>" +
        "<!ATTLIST RelationNode propname CDATA #REQUIRED>" +
        "<!ATTLIST RelationNode direction (OUT|IN) #REQUIRED>";
    
}
