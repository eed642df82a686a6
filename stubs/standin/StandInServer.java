/*
 * Stand-in for the sports bureau's web service (the WCF-style JSON service the app talks to),
 * written from the app's callers: the URLs of ServiceMethodUrlFactory, the request and response
 * shapes described in ServiceDAO and ServicePushDAO, and the entities of model/jsonEntitys as the
 * screens read them. It keeps its state in memory, loaded afresh from the seed on every start.
 *
 * Seed (stubs/standin/seed.json, or the file named by -Dstandin.seed, relative to the working
 * directory): a string starting with "@" is a date, "@2025-06-28 09:30" or "@+2 19:00" (days from
 * today), sent as the WCF date "/Date(ms+0800)/" the screens parse; "{base}" stands for the
 * server's own address; fields starting with "_" (accounts, passwords, paper senders and receivers)
 * stay on the server.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {

	static final String BASE = "{base}";
	// 新闻、预约记录每页条数
	static final int PAGE_SIZE = 10;
	// area, verb, then the methods served there; "push" is RegistService.svc
	static final Map<String, String> ROUTES = new HashMap<>();
	static {
		String table = "sys GET Login GetSinglePerson ListOUUsers GetEquipmentDamageInfo ListSchedule ListMemo"
				+ " ListAddressBook ListInfo ListSendPaper ListGetPaper ListVenueInfo ListVenueSiteInfo"
				+ " ListVenueTimeConfig ListScheduledRecord ListSinglePersonScheduledRecord;"
				+ "sys POST PostSinglePerson PostEquipmentDamageRepair PostMemo DeleteMemo DeleteMemos"
				+ " PostScheduledRecords PostCancelScheduledRecord;"
				+ "website GET ListWebInfo ListAgile ListEndurance ListFlexibility ListPower ListSpeed ListEquipment;"
				+ "website POST PostWebInfo PostWebInfoAttachement;"
				+ "push POST RegistPush UnregistPush";
		for (String row : table.split(";")) {
			String[] words = row.split(" ");
			for (int i = 2; i < words.length; i++) {
				ROUTES.put(words[0] + " " + words[i], words[1]);
			}
		}
	}
	// 无需登录即可调用的方法（未登录菜单：新闻、器材报修、健身指导、健身器材、场馆预订；推送设置）
	static final List<String> PUBLIC = Arrays.asList("ListWebInfo", "GetEquipmentDamageInfo",
			"PostEquipmentDamageRepair", "ListAgile", "ListEndurance", "ListFlexibility", "ListPower", "ListSpeed",
			"ListEquipment", "ListVenueInfo", "ListVenueSiteInfo", "ListVenueTimeConfig", "ListScheduledRecord",
			"RegistPush", "UnregistPush");

	private static final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	private final JsonObject data;
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final HttpServer server;
	private final String baseAddress;

	/**
	 * Starts a server on 127.0.0.1 with a fresh copy of the seed; port 0 picks a free port.
	 */
	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port);
	}

	public static void main(String[] args) throws IOException {
		System.out.println("Stand-in service listening on " + start(Integer.parseInt(args[0])).getBaseAddress());
	}

	private StandInServer(int port) throws IOException {
		String path = System.getProperty("standin.seed", "stubs/standin/seed.json");
		try (Reader reader = new InputStreamReader(new FileInputStream(path), UTF_8)) {
			data = Dates(JsonParser.parseReader(reader)).getAsJsonObject();
		}
		for (JsonObject record : Rows("ScheduledRecords", r -> true)) {
			Fill(record);
		}
		// No executor: requests are handled one after another on the server's thread, so the state
		// needs no locking.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/sys/SZSportsService.svc/", ex -> Handle(ex, "sys"));
		server.createContext("/website/SZSportsService.svc/", ex -> Handle(ex, "website"));
		server.createContext("/RegistService.svc/", ex -> Handle(ex, "push"));
		server.createContext("/files/", this::ServeFile);
		server.start();
		baseAddress = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * "http://127.0.0.1:<port>", the service address (and push address) the app is given.
	 */
	public String getBaseAddress() {
		return baseAddress;
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * The live rows of one of the seed's tables (e.g. "PushDevices"), to read or change the state.
	 */
	public JsonArray table(String name) {
		return data.getAsJsonArray(name);
	}

	//region 请求分发
	void Handle(HttpExchange ex, String area) throws IOException {
		String[] args = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length()).split("/");
		String verb = ROUTES.get(area + " " + args[0]);
		int status = 200;
		JsonElement result = null;
		try {
			JsonObject user = Caller(ex.getRequestHeaders().getFirst("Authorization"));
			if (verb == null) {
				status = 404;
			} else if (!verb.equals(ex.getRequestMethod())) {
				status = 405;
			} else if (user == null && !PUBLIC.contains(args[0])) {
				status = 401;
			} else {
				result = Call(args[0], args, user, ex.getRequestBody().readAllBytes());
			}
		} catch (Fail e) {
			status = e.status;
		} catch (RuntimeException e) {
			// Malformed body, id, date or Authorization header.
			status = 400;
		}
		byte[] bytes = result == null ? new byte[0] : gson.toJson(result).replace(BASE, baseAddress).getBytes(UTF_8);
		Send(ex, status, "application/json; charset=utf-8", bytes);
	}

	/**
	 * The user whose account and password arrive as HTTP Basic credentials, or null.
	 */
	JsonObject Caller(String authorization) {
		if (authorization == null || !authorization.startsWith("Basic ")) {
			return null;
		}
		String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), UTF_8);
		List<JsonObject> users = Rows("Users", u -> u.has("_Account") && pair.equals(Str(u, "_Account") + ":" + Str(u, "_Password")));
		return users.isEmpty() ? null : users.get(0);
	}

	JsonElement Call(String method, String[] args, JsonObject user, byte[] body) {
		long userId = user == null ? 0 : Num(user, "UserID");
		switch (method) {
		case "Login":
			return Out(user);
		case "GetSinglePerson": {
			if (Long.parseLong(args[1]) != userId) {
				throw new Fail(403);
			}
			JsonObject person = PersonOf(userId);
			if (person == null) {
				throw new Fail(404);
			}
			return Out(person);
		}
		case "PostSinglePerson": {
			// Only the fields the edit screen changes; name and credits stay the bureau's.
			JsonObject sent = Json(body).getAsJsonObject();
			JsonObject person = PersonOf(userId);
			if (person == null) {
				return Answer(false);
			}
			for (String field : new String[] { "Email", "MobilePhone", "HomePhone" }) {
				person.add(field, sent.get(field));
			}
			return Answer(true);
		}
		case "ListOUUsers":
			return Out(Rows("Users", u -> true));
		case "GetEquipmentDamageInfo":
			return data.get("EquipmentDamageInfo");
		case "PostEquipmentDamageRepair": {
			JsonObject report = Json(body).getAsJsonObject();
			JsonObject info = data.getAsJsonObject("EquipmentDamageInfo");
			boolean known = false;
			for (JsonElement brand : info.getAsJsonArray("EquipmentBrands")) {
				known |= Str(brand.getAsJsonObject(), "Key").equals(Str(report, "EquipmentBrand"));
			}
			if (!known || !info.getAsJsonArray("EquipmentNames").contains(report.get("EquipmentName"))) {
				return Answer(false);
			}
			data.getAsJsonArray("EquipmentDamageRepairs").add(report);
			return Answer(true);
		}
		case "ListWebInfo":
			return Page(Rows("WebInfos", w -> true), Integer.parseInt(args[1]));
		case "PostWebInfo": {
			JsonObject info = Json(body).getAsJsonObject();
			if (Str(info, "Title").isEmpty()) {
				return new JsonPrimitive("-1");
			}
			long id = NextId("WebInfos", "InfoID");
			info.addProperty("InfoID", id);
			data.getAsJsonArray("WebInfos").asList().add(0, info);
			return new JsonPrimitive(String.valueOf(id));
		}
		case "PostWebInfoAttachement": {
			// The picture becomes the info's header image (the first one) and is shown in its text.
			List<JsonObject> infos = Rows("WebInfos", w -> Str(w, "InfoID").equals(args[1]));
			if (infos.isEmpty() || body.length == 0) {
				return Answer(false);
			}
			int dot = args[2].lastIndexOf('.');
			String name = "upload-" + args[1] + "-" + (uploads.size() + 1) + (dot < 0 ? ".jpg" : args[2].substring(dot).toLowerCase());
			uploads.put(name, body);
			String url = BASE + "/files/" + name;
			JsonObject info = infos.get(0);
			if (Str(info, "HeaderImageUrl").isEmpty()) {
				info.addProperty("HeaderImageUrl", url);
			}
			info.addProperty("InfoContent", Str(info, "InfoContent") + "<p><img src=\"" + url + "\"/></p>");
			return Answer(true);
		}
		case "ListSchedule": {
			// 1：自己的日程，2：别人的日程（发给我的或公开的），0：全部；ScheduleType tells the caller which.
			int type = Integer.parseInt(args[1]);
			JsonArray result = new JsonArray();
			for (JsonObject schedule : Rows("Schedules", s -> true)) {
				int own = Num(schedule, "Adder") == userId ? 1
						: schedule.getAsJsonArray("Receivers").contains(user.get("UserName")) || Flag(schedule, "IsPublic") ? 2 : 0;
				if (own != 0 && (type == 0 || type == own)) {
					JsonObject copy = Out(schedule);
					copy.addProperty("ScheduleType", own);
					result.add(copy);
				}
			}
			return result;
		}
		case "ListMemo": {
			// 1：我发的便笺，2：收到的便笺
			int type = Integer.parseInt(args[1]);
			return Out(Rows("Memos", m -> type == 1 ? Num(m, "Adder") == userId : type == 2 && Receiver(m, userId) != null));
		}
		case "PostMemo":
			return PostMemo(Json(body).getAsJsonObject(), user);
		case "DeleteMemo":
			return DeleteMemos(Collections.singletonList(Long.parseLong(args[1])), userId);
		case "DeleteMemos":
			return DeleteMemos(gson.fromJson(new String(body, UTF_8), new TypeToken<List<Long>>() {}.getType()), userId);
		case "ListAddressBook": {
			// 2：公共通讯录，1：个人通讯录（本人添加的），0：两者
			int type = Integer.parseInt(args[1]);
			return Out(Rows("AddressBooks", a -> (Num(a, "AddressBookType") == 2 || Num(a, "Adder") == userId)
					&& (type == 0 || type == Num(a, "AddressBookType"))));
		}
		case "ListSendPaper":
			return Out(Rows("Papers", p -> Num(p, "_SenderID") == userId));
		case "ListGetPaper":
			return Out(Rows("Papers", p -> p.getAsJsonArray("_ReceiverIDs").contains(new JsonPrimitive(userId))));
		case "ListScheduledRecord":
			// The date comes as yyyyMMdd.
			return Out(Rows("ScheduledRecords", r -> Day(Str(r, "ScheduledDate")).equals(args[1])));
		case "ListSinglePersonScheduledRecord": {
			long personId = PersonId(userId);
			List<JsonObject> records = Rows("ScheduledRecords", r -> Num(r, "SinglePersonID") == personId);
			records.sort(Comparator.comparingLong((JsonObject r) -> Millis(Str(r, "ScheduledDate"))).reversed());
			return Page(records, Integer.parseInt(args[1]));
		}
		case "PostScheduledRecords":
			return PostScheduledRecords(Json(body).getAsJsonArray(), PersonOf(userId));
		case "PostCancelScheduledRecord": {
			// Only the caller's own booking that is still booked (Status 0); the slot is free again.
			long personId = PersonId(userId);
			return Answer(data.getAsJsonArray("ScheduledRecords").asList().removeIf(e ->
					Str(e.getAsJsonObject(), "ScheduledRecordID").equals(args[1])
					&& Num(e.getAsJsonObject(), "SinglePersonID") == personId && Num(e.getAsJsonObject(), "Status") == 0));
		}
		case "RegistPush":
		case "UnregistPush": {
			JsonPrimitive token = Json(body).getAsJsonObject().getAsJsonPrimitive("DeviceToken");
			if (token == null || token.getAsString().isEmpty()) {
				return Answer(false);
			}
			JsonArray devices = data.getAsJsonArray("PushDevices");
			devices.remove(token);
			if (method.equals("RegistPush")) {
				devices.add(token);
			}
			return Answer(true);
		}
		default:
			// ListInfo, ListAgile ... ListEquipment, ListVenueInfo, ListVenueSiteInfo, ListVenueTimeConfig
			return Out(Rows(method.substring("List".length()), o -> true));
		}
	}
	//endregion 请求分发

	//region 便笺
	/**
	 * MemoID -1 adds a memo from the caller; an id of the caller's own memo replaces its topic,
	 * content and receivers. Receivers must be known users.
	 */
	JsonElement PostMemo(JsonObject sent, JsonObject user) {
		JsonArray receivers = sent.getAsJsonArray("MemoReceivers");
		for (JsonElement receiver : receivers) {
			List<JsonObject> users = Rows("Users", u -> Num(u, "UserID") == Num(receiver.getAsJsonObject(), "ReceiverID"));
			if (users.isEmpty()) {
				return Answer(false);
			}
			receiver.getAsJsonObject().add("ReceiverName", users.get(0).get("UserName"));
		}
		JsonObject memo;
		if (Num(sent, "MemoID") > 0) {
			List<JsonObject> own = Rows("Memos", m -> Num(m, "MemoID") == Num(sent, "MemoID") && Num(m, "Adder") == Num(user, "UserID"));
			if (own.isEmpty()) {
				return Answer(false);
			}
			memo = own.get(0);
		} else {
			memo = new JsonObject();
			memo.addProperty("MemoID", NextId("Memos", "MemoID"));
			memo.addProperty("MemoType", Num(sent, "MemoType"));
			memo.add("Adder", user.get("UserID"));
			memo.add("AdderName", user.get("UserName"));
			memo.addProperty("AddDate", Wcf(System.currentTimeMillis()));
			data.getAsJsonArray("Memos").asList().add(0, memo);
		}
		memo.add("Topic", sent.get("Topic"));
		memo.add("MemoContent", sent.get("MemoContent"));
		// 接收人ID：便笺ID×100＋序号
		for (int i = 0; i < receivers.size(); i++) {
			receivers.get(i).getAsJsonObject().add("MemoID", memo.get("MemoID"));
			receivers.get(i).getAsJsonObject().addProperty("MemoReceiverID", Num(memo, "MemoID") * 100 + i + 1);
		}
		memo.add("MemoReceivers", receivers);
		memo.add("Attachments", sent.has("Attachments") ? sent.get("Attachments") : new JsonArray());
		return Answer(true);
	}

	/**
	 * The sender removes the memo; a receiver removes it from his received memos. All ids must be
	 * the caller's, or nothing is removed.
	 */
	JsonElement DeleteMemos(List<Long> ids, long userId) {
		List<JsonObject> memos = Rows("Memos", m -> ids.contains(Num(m, "MemoID"))
				&& (Num(m, "Adder") == userId || Receiver(m, userId) != null));
		if (memos.size() != ids.size()) {
			return Answer(false);
		}
		for (JsonObject memo : memos) {
			if (Num(memo, "Adder") == userId) {
				data.getAsJsonArray("Memos").remove(memo);
			} else {
				memo.getAsJsonArray("MemoReceivers").remove(Receiver(memo, userId));
			}
		}
		return Answer(true);
	}

	static JsonElement Receiver(JsonObject memo, long userId) {
		for (JsonElement receiver : memo.getAsJsonArray("MemoReceivers")) {
			if (Num(receiver.getAsJsonObject(), "ReceiverID") == userId) {
				return receiver;
			}
		}
		return null;
	}
	//endregion 便笺

	//region 场馆预约
	/**
	 * Books the whole batch for the caller's single person, or none of it when a slot is unknown,
	 * closed, not bookable, or its site and hour are already booked that day.
	 */
	JsonElement PostScheduledRecords(JsonArray batch, JsonObject person) {
		if (person == null || batch.size() == 0) {
			return Answer(false);
		}
		Set<String> taken = new HashSet<>();
		for (JsonObject record : Rows("ScheduledRecords", r -> true)) {
			taken.add(SlotKey(record));
		}
		List<JsonElement> added = new ArrayList<>();
		long id = NextId("ScheduledRecords", "ScheduledRecordID");
		for (JsonElement element : batch) {
			JsonObject[] slot = Slot(Num(element.getAsJsonObject(), "SiteTimeConfigID"));
			JsonObject record = new JsonObject();
			record.addProperty("ScheduledRecordID", id++);
			record.add("SinglePersonID", person.get("SinglePersonID"));
			record.add("SiteTimeConfigID", element.getAsJsonObject().get("SiteTimeConfigID"));
			record.addProperty("ScheduledDate", Wcf(Millis(Str(element.getAsJsonObject(), "ScheduledDate"))));
			record.addProperty("Status", 0);
			if (slot == null || Num(slot[0], "IsOpen") != 1 || Num(slot[1], "IsScheduled") != 1 || !taken.add(SlotKey(record))) {
				return Answer(false);
			}
			Fill(record);
			added.add(record);
		}
		data.getAsJsonArray("ScheduledRecords").asList().addAll(added);
		return Answer(true);
	}

	/**
	 * The site, the hour and the day of a booking.
	 */
	String SlotKey(JsonObject record) {
		JsonObject[] slot = Slot(Num(record, "SiteTimeConfigID"));
		return Num(slot[0], "SiteInfoID") + "/" + Num(slot[1], "TimeConfigID") + "/" + Day(Str(record, "ScheduledDate"));
	}

	/**
	 * The site and its time setting with that id, or null.
	 */
	JsonObject[] Slot(long siteTimeConfigId) {
		for (JsonObject site : Rows("VenueSiteInfo", s -> true)) {
			for (JsonElement config : site.getAsJsonArray("SiteTimeConfigs")) {
				if (Num(config.getAsJsonObject(), "SiteTimeConfigID") == siteTimeConfigId) {
					return new JsonObject[] { site, config.getAsJsonObject() };
				}
			}
		}
		return null;
	}

	/**
	 * Sets the venue, site, hour and price a booking shows in the order list.
	 */
	void Fill(JsonObject record) {
		JsonObject[] slot = Slot(Num(record, "SiteTimeConfigID"));
		record.add("VenueName", Rows("VenueInfo", v -> Num(v, "VenueInfoID") == Num(slot[0], "VenueInfoID"))
				.get(0).get("VenueName"));
		record.add("SiteName", slot[0].get("SiteName"));
		record.add("TimeConfigHour", Rows("VenueTimeConfig", t -> Num(t, "TimeConfigID") == Num(slot[1], "TimeConfigID"))
				.get(0).get("TimeConfigHour"));
		record.addProperty("AmountsReceivable", Num(slot[1], "IsCharge") == 0 ? 0 : Num(slot[1], "AmountsReceivable"));
	}
	//endregion 场馆预约

	//region 附件及图片
	/**
	 * Uploaded pictures, and the files the data names under {base}/files/: pictures drawn on the
	 * spot, other attachments as plain text.
	 */
	void ServeFile(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		byte[] bytes = uploads.get(name);
		if (bytes == null && !name.isEmpty() && data.toString().contains(BASE + "/files/" + name)) {
			bytes = MakeFile(name);
		}
		if (bytes == null) {
			Send(ex, 404, "text/plain; charset=utf-8", new byte[0]);
			return;
		}
		String type = URLConnection.guessContentTypeFromName(name);
		Send(ex, 200, type != null && type.startsWith("image/") ? type : "text/plain; charset=utf-8", bytes);
	}

	static byte[] MakeFile(String name) throws IOException {
		String ending = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		if (!ending.matches("png|gif|jpe?g")) {
			return ("附件：" + name + "\n").getBytes(UTF_8);
		}
		BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(name.hashCode() & 0xFFFFFF));
		g.fillRect(0, 0, 320, 200);
		g.setColor(Color.WHITE);
		g.fillOval(110, 50, 100, 100);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, ending.startsWith("jp") ? "jpg" : ending, out);
		return out.toByteArray();
	}
	//endregion 附件及图片

	//region 工具
	static void Send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	List<JsonObject> Rows(String key, Predicate<JsonObject> filter) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement element : data.getAsJsonArray(key)) {
			if (filter.test(element.getAsJsonObject())) {
				rows.add(element.getAsJsonObject());
			}
		}
		return rows;
	}

	long NextId(String key, String field) {
		long max = 0;
		for (JsonObject row : Rows(key, r -> true)) {
			max = Math.max(max, Num(row, field));
		}
		return max + 1;
	}

	JsonObject PersonOf(long userId) {
		List<JsonObject> persons = Rows("SinglePersons", p -> Num(p, "UserID") == userId);
		return persons.isEmpty() ? null : persons.get(0);
	}

	long PersonId(long userId) {
		JsonObject person = PersonOf(userId);
		return person == null ? 0 : Num(person, "SinglePersonID");
	}

	/**
	 * Pages start at 1 (WebInfosNoCategoryFragment, VenueMyOrder); the news pager screen asks for
	 * page 0 and gets the first page too. Every item carries the total count.
	 */
	static JsonArray Page(List<JsonObject> rows, int page) {
		int from = Math.min(rows.size(), (Math.max(page, 1) - 1) * PAGE_SIZE);
		JsonArray result = Out(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
		for (JsonElement item : result) {
			item.getAsJsonObject().addProperty("Total", rows.size());
		}
		return result;
	}

	/**
	 * A copy without the server's own "_" fields.
	 */
	static JsonObject Out(JsonObject row) {
		JsonObject copy = row.deepCopy();
		copy.keySet().removeIf(key -> key.startsWith("_"));
		return copy;
	}

	static JsonArray Out(List<JsonObject> rows) {
		JsonArray result = new JsonArray();
		for (JsonObject row : rows) {
			result.add(Out(row));
		}
		return result;
	}

	static JsonElement Answer(boolean ok) {
		return new JsonPrimitive(ok ? "1" : "0");
	}

	static JsonElement Json(byte[] body) {
		return JsonParser.parseString(new String(body, UTF_8));
	}

	static long Num(JsonObject row, String field) {
		JsonElement value = row.get(field);
		return value == null || value.isJsonNull() ? 0 : value.getAsLong();
	}

	static String Str(JsonObject row, String field) {
		JsonElement value = row.get(field);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	static boolean Flag(JsonObject row, String field) {
		JsonElement value = row.get(field);
		return value != null && !value.isJsonNull() && value.getAsBoolean();
	}

	/**
	 * Replaces the seed's "@" dates with WCF dates, in place.
	 */
	static JsonElement Dates(JsonElement element) {
		if (element.isJsonObject()) {
			for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
				field.setValue(Dates(field.getValue()));
			}
		} else if (element.isJsonArray()) {
			JsonArray array = element.getAsJsonArray();
			for (int i = 0; i < array.size(); i++) {
				array.set(i, Dates(array.get(i)));
			}
		} else if (element.isJsonPrimitive() && element.getAsString().startsWith("@")) {
			String[] parts = element.getAsString().substring(1).split(" ");
			LocalDate day = parts[0].matches("[+-]\\d+") ? LocalDate.now().plusDays(Integer.parseInt(parts[0]))
					: LocalDate.parse(parts[0]);
			LocalTime time = parts.length > 1 ? LocalTime.parse(parts[1]) : LocalTime.MIDNIGHT;
			return new JsonPrimitive(Wcf(day.atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
		}
		return element;
	}

	/**
	 * The form MyAppTools.ConvertDateToWcfDateString writes and ConvertWcfDateToDateString reads.
	 */
	static String Wcf(long millis) {
		return "/Date(" + millis + "+0800)/";
	}

	static long Millis(String wcfDate) {
		return Long.parseLong(wcfDate.replaceAll("^/Date\\((-?\\d+).*$", "$1"));
	}

	/**
	 * yyyyMMdd of a WCF date, in this machine's time zone as the app's screens read it.
	 */
	static String Day(String wcfDate) {
		return Instant.ofEpochMilli(Millis(wcfDate)).atZone(ZoneId.systemDefault()).toLocalDate()
				.format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	static class Fail extends RuntimeException {
		final int status;

		Fail(int status) {
			this.status = status;
		}
	}
	//endregion 工具
}
