package com.dravolix.xgetter.sites.vidmoly

import com.dravolix.xgetter.core.Resources
import com.dravolix.xgetter.core.system.extensions.await
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.Video
import com.dravolix.xgetter.models.error.Error
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import java.io.StringReader
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.stream.Collectors
import java.util.stream.Stream
import app.core.BuilderState
import app.core.CharReader
import app.core.DataVisitor
import app.core.Document
import app.core.Element
import app.core.ElementPredicate
import app.core.Elements
import app.core.ElementsSupplier
import app.core.EndTagToken
import app.core.HtmlParser
import app.core.HttpClient
import app.core.IntList
import app.core.NodeStreams
import app.core.NodeTraversor
import app.core.QueryParser
import app.core.StartTagToken
import app.core.StringUtil
import app.core.TagStore
import app.core.Token
import app.core.Tokeniser
import app.core.TreeBuilder
import app.core.Validate

class Vidmoly(
    url: String,
    client: HttpClient,
    override val headers: HashMap<String, String>,
    configData: Configuration.Data
) : Server(url, client, headers, configData) {

    override suspend fun onExtract(): List<Video> {
        val response = client.newCall(GET()).await()
        if (response.isSuccessful) {
            // A missing body becomes an empty string, which parses to a document with no scripts
            // and ends in the not-found error.
            val html = response.body?.string().orEmpty()

            // Set up the tree builder for parsing the HTML
            val treeBuilder = TreeBuilder()
            val stringReader = StringReader(html)
            val parser = HtmlParser(treeBuilder)
            treeBuilder.doc = Document()
            treeBuilder.doc.parser = parser
            treeBuilder.parser = parser
            treeBuilder.settings = parser.settings
            treeBuilder.reader = CharReader(stringReader)
            treeBuilder.reader.positionTracker = null
            treeBuilder.indexes = null
            treeBuilder.tokeniser = Tokeniser(treeBuilder)
            val stack = treeBuilder.stack
            stack.clear()
            stack.ensureCapacity(32)
            treeBuilder.parseDone = false
            // A tag set created here is stored on the parser so later uses of the same parser
            // share it.
            var tagSet = parser.tagSet
            if (tagSet == null) {
                tagSet = TagStore(TagStore.defaults, null)
                parser.tagSet = tagSet
            }
            treeBuilder.tagSet = tagSet
            val startTag = StartTagToken(2, treeBuilder)
            treeBuilder.startTag = startTag
            treeBuilder.currentToken = startTag
            treeBuilder.state = BuilderState.Initial
            treeBuilder.contextElement = null
            treeBuilder.fosterInserts = false
            treeBuilder.headElement = null
            treeBuilder.formElement = null
            treeBuilder.formattingElements = ArrayList()
            treeBuilder.templateModes = ArrayList()
            treeBuilder.pendingText = null
            treeBuilder.pendingTableCharacters = ArrayList()
            treeBuilder.emptyEnd = EndTagToken(3, treeBuilder)
            treeBuilder.framesetOk = true
            treeBuilder.fragmentParsing = false

            // Run the tokeniser until the end-of-file token has closed every open element
            while (!treeBuilder.parseDone) {
                // Once the current token has type 7, no more input is read: one open element is
                // popped per pass until the stack is empty.
                if (treeBuilder.currentToken.type == 7) {
                    if (stack.isEmpty()) {
                        treeBuilder.parseDone = true
                        continue
                    }
                    treeBuilder.pop()
                    continue
                }
                val tokeniser = treeBuilder.tokeniser
                val charPending = tokeniser.charPending
                var token: Token = charPending
                // Drives the tokeniser state machine until it flags a token as ready.
                while (!tokeniser.emitPending) {
                    tokeniser.state.read(tokeniser, tokeniser.reader)
                }
                // Pending character data is emitted first; only when it is empty is the ready
                // token taken and the flag cleared.
                if (!charPending.data.hasData()) {
                    tokeniser.emitPending = false
                    token = tokeniser.pendingToken
                }
                treeBuilder.currentToken = token
                treeBuilder.process(token)
                // Tokens are reused between passes, so each is reset after processing.
                token.reset()
            }

            // Release the parser resources
            val charReader = treeBuilder.reader
            // Closes the reader and drops tokeniser state; only the finished document is kept.
            if (charReader != null) {
                val indexes = treeBuilder.indexes
                if (indexes != null) {
                    val values = indexes.values
                    val size = indexes.size
                    if (values.size != size) {
                        indexes.values = if (size == 0) IntList.EMPTY else values.copyOf(size)
                    }
                }
                treeBuilder.reader.close()
                treeBuilder.reader = null
                treeBuilder.indexes = null
                treeBuilder.tokeniser = null
                stack.clear()
                stack.trimToSize()
            }
            val doc: Document = treeBuilder.doc

            // Select all script elements
            Validate.notEmpty("script")
            val evaluator = QueryParser.parse("script")
            val stream: Stream<Element>
            // Both branches differ only in the last argument to the predicate.
            if (evaluator.isSimple()) {
                evaluator.reset()
                stream = NodeStreams.streamOf(doc, Element::class.java).filter(ElementPredicate(evaluator, doc, 0))
            } else {
                evaluator.reset()
                stream = NodeStreams.streamOf(doc, Element::class.java).filter(ElementPredicate(evaluator, doc, 1))
            }
            val scriptElements: Elements = stream.collect(Collectors.toCollection(ElementsSupplier(2)))
            evaluator.reset()

            // The lazy group stops at the first closing quote after "file:".
            val regex: String = "file:\\s*\"(https?://.*?)\""
            val pattern: Pattern = Pattern.compile(regex)
            // Scripts are checked in document order and the first match returns a single "Default"
            // video.
            for (scriptElement in scriptElements) {
                val builder = StringUtil.borrowBuilder()
                NodeTraversor.traverse(DataVisitor(builder, 14), scriptElement)
                val scriptContent: String = StringUtil.releaseBuilder(builder)

                val matcher: Matcher = pattern.matcher(scriptContent)
                if (matcher.find()) {
                    val url: String = matcher.group(1)!!
                    return listOf(
                        Video("Default", url)
                    )
                }
            }
            // Reached when no script contains a match, including an empty page.
            throw InvalidServerException(
                Resources.expectedResponseNotFound(name),
                Error.EXPECTED_RESPONSE_NOT_FOUND
            )
        } else {
            throw InvalidServerException(
                Resources.unsuccessfulResponse(name),
                Error.UNSUCCESSFUL_RESPONSE,
                response.code
            )
        }
    }

    /**
     * Runs at construction, before any request, and edits the caller's map, which the property
     * holds by reference.
     */
    init {
        // Remove user-agent
        if (headers.containsKey("User-Agent")) {
            headers.remove("User-Agent")
        }
    }
}
