package us.beldebex.representation;

import static org.junit.Assert.assertEquals;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

import us.beldebex.representation.model.media.json.MediaFileResp;
import us.beldebex.representation.model.media.json.MediaQueryResp;
import us.beldebex.representation.model.media.json.MediaResp;

public class ServerAnswerMappingTest {

	@Test
	public void mediaListAnswerFillsMomentsWithOwnerAndFiles() throws Exception {
		String json = "{\"total\":1,\"deletedMediaIds\":[7],\"mediaResps\":[{\"mediaId\":42,\"title\":\"Beach\","
				+ "\"owner\":{\"uid\":5,\"firstName\":\"Ann\",\"lastName\":\"Lee\"},"
				+ "\"mediaFileResps\":[{\"mimeTypeId\":2,\"downloadUrl\":\"http://127.0.0.1/file/1\"}]}]}";

		MediaQueryResp answer = new ObjectMapper().readValue(json, MediaQueryResp.class);

		assertEquals(Integer.valueOf(1), answer.getTotal());
		assertEquals(Long.valueOf(7), answer.getDeletedMediaIds().iterator().next());
		MediaResp moment = answer.getMediaResps().get(0);
		assertEquals(Long.valueOf(42), moment.getMediaId());
		assertEquals("Beach", moment.getTitle());
		assertEquals(Integer.valueOf(5), moment.getOwner().getUid());
		assertEquals("Lee", moment.getOwner().getLastName());
		MediaFileResp file = moment.getMediaFileResps().iterator().next();
		assertEquals("http://127.0.0.1/file/1", file.getDownloadUrl());
	}
}
